@file:OptIn(ExperimentalStdlibApi::class)

package app.encoding

import app.session2.Base64Codec

/**
 * Base64 (standard alphabet, padded; through [Base64Codec]) and lowercase hex for byte arrays.
 */
fun ByteArray.toBase64(): String = Base64Codec.encodeBase64(this)

/** The UTF-8 bytes of this string, in Base64. */
fun String.encodeToBase64(): String = toByteArray(Charsets.UTF_8).toBase64()

/** Throws IllegalArgumentException on text that is not Base64. */
fun String.decodeBase64(): ByteArray = Base64Codec.decodeBase64(this)

fun ByteArray.toHex(): String = toHexString()

/** Reads hex of either case; throws IllegalArgumentException on odd length or a non-hex digit. */
fun String.fromHex(): ByteArray = hexToByteArray()
