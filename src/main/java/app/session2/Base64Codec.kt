/*
 * Wraps the standard JDK Base64 encoder and decoder so byte keys can be stored as text and read
 * back.
 */
package app.session2

import java.util.Base64

object Base64Codec {

    fun encodeBase64(bytes: ByteArray): String {
        return Base64.getEncoder().encodeToString(bytes)
    }

    fun decodeBase64(string: String): ByteArray {
        return Base64.getDecoder().decode(string)
    }
}
