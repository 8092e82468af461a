package app.crypto

/**
 * The id as analytics may see it: its SHA-256 hex, never the id itself.
 */
fun hashId(id: String, cryptography: BytesTransformer): String = with(cryptography) { id.sha256Hex() }
