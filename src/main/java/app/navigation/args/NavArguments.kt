/*
 * Builds route values for the string-array arguments by joining lists with the percent-encoded
 * six-hash separator, with each URI percent-encoded separately.
 */
package app.navigation.args

import android.net.Uri
import android.net.Uri.encode

val StringArrayType = object : StringArrayNavType() { }

fun joinValues(values: List<*>): String {
    return values.joinToString(separator = encode("######"))
}

fun joinUris(values: List<Uri>): String {
    return values.joinToString(separator = encode("######")) { encodeUri(it) }
}

fun encodeUri(uri: Uri): CharSequence {
    return encode(uri.toString())
}
