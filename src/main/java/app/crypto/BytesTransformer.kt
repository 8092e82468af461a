package app.crypto

/**
 * The cryptography the repositories use, implemented by [CryptoService]. Most members are member
 * extensions, so callers reach them inside `with(cryptography) { ... }`.
 */
interface BytesTransformer {

	/** PBKDF2 key of this passphrase, salted with userRemoteId; 32 bytes. */
	fun String.deriveKey(userRemoteId: String): ByteArray

	/** A random SHA-256 digest as lowercase hex (64 characters). */
	fun generateRandomHash(): String

	fun String.sha256Hex(): String

	fun String.sign(): SignedPayload

	/** A random 32-byte AES key. */
	fun generateKey(): ByteArray

	/** The convergent key of a block: the same data and dedupKey give the same key. */
	fun generateBlockKey(data: ByteArray, dedupKey: ByteArray): ByteArray

	/** AES-256-GCM; the output is the 12-byte IV followed by the ciphertext and tag. */
	fun ByteArray.encrypt(key: ByteArray): ByteArray

	fun ByteArray.decryptBlock(blockKey: ByteArray): ByteArray

	fun ByteArray.decryptWithReadKey(readKey: ByteArray): ByteArray

	fun ByteArray.decryptWithUserKey(userKey: ByteArray): ByteArray

	fun ByteArray.decryptReadable(readKey: ByteArray): ByteArray
}
