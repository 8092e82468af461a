/*
 * Provides hashing, key derivation, RSA signing and AES-256-GCM encryption behind
 * BytesTransformer. encrypt and aesGcmDecrypt share one byte layout: a 12-byte IV followed by the
 * ciphertext and a 128-bit tag. Both pass empty input through unchanged. The four decrypt methods
 * all route to aesGcmDecrypt with a 32-byte key. Signing builds an RSA key pair, signs the text,
 * and returns the PEM public key with the signature.
 */
package app.crypto

import app.encoding.encodeToBase64
import app.encoding.toBase64
import app.encoding.toHex
import java.nio.charset.StandardCharsets
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class CryptoService: BytesTransformer {

	/**
	 * Uses PBKDF2-HMAC-SHA512 on the receiver with the remote id's bytes as salt and 1,000,000
	 * iterations, giving 256 bits, which is the 32 bytes that encrypt requires.
	 */
	override fun String.deriveKey(userRemoteId: String): ByteArray {
		val spec = PBEKeySpec(toCharArray(), userRemoteId.toByteArray(), 1_000_000, 256)
		return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512").generateSecret(spec).encoded
	}

	override fun generateRandomHash(): String {
		val uuid = UUID.randomUUID()
		// Hashes the text form of a fresh random UUID with SHA-256, so each call gives a new
		// value.
		return MessageDigest.getInstance("SHA-256").digest(uuid.toString().toByteArray()).toHex()
	}

	override fun String.sha256Hex(): String = MessageDigest.getInstance("SHA-256").digest(toByteArray()).toHex()

	override fun String.sign(): SignedPayload {
		return generateKeyPair().run {
			val decodedStringByteArray = this@sign.toByteArray(StandardCharsets.UTF_8)
			// The public key becomes PEM text and is then passed through encodeToBase64, while the
			// raw signature bytes go through toBase64.
			SignedPayload(public.toPem().encodeToBase64(), decodedStringByteArray.signData(private).toBase64())
		}
	}

	override fun generateKey(): ByteArray = SecureRandom.getSeed(32)

	override fun generateBlockKey(data: ByteArray, dedupKey: ByteArray): ByteArray {
		require(data.isNotEmpty()) { "Cannot generate block key (1)." }
		require(dedupKey.isNotEmpty()) { "Cannot generate block key (2)." }
		require(dedupKey.size == 32) { "Cannot generate block key (3)." }
		// The result is deterministic: the same data and the same dedupKey always give the same
		// block key.
		val dataHash = MessageDigest.getInstance("SHA-256").digest(data)
		// The block key is the first 32 bytes of SHA-256(dedupKey + SHA-256(data))
		val keyHash = MessageDigest.getInstance("SHA-256").digest(dedupKey + dataHash)
		check(keyHash.size >= 32) { "Cannot generate block key (4)." }
		// A SHA-256 digest is 32 bytes, so this slice returns the whole digest as a new array.
		return keyHash.slice(0 until 32).toByteArray()
	}

	override fun ByteArray.encrypt(key: ByteArray): ByteArray {
		require(key.size == 32) { "Invalid key size." }
		// An empty array is returned with no IV, so aesGcmDecrypt also passes it through
		// unchanged.
		if (isEmpty()) return this
		// A fresh 12-byte IV is made on every call, so encrypting the same bytes twice gives
		// different output.
		val iv = SecureRandom().generateSeed(12)
		val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
			init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
		}
		// Output is the 12-byte IV followed by the ciphertext and tag
		return iv + cipher.doFinal(this)
	}

	override fun ByteArray.decryptBlock(blockKey: ByteArray) = aesGcmDecrypt(this, blockKey)
	override fun ByteArray.decryptWithReadKey(readKey: ByteArray) = aesGcmDecrypt(this, readKey)
	override fun ByteArray.decryptWithUserKey(userKey: ByteArray) = aesGcmDecrypt(this, userKey)
	override fun ByteArray.decryptReadable(readKey: ByteArray) = aesGcmDecrypt(this, readKey)

	fun generateKeyPair(): KeyPair = KeyPairGenerator.getInstance("RSA").run {
		initialize(4096, SecureRandom())
		genKeyPair()
	}

	fun ByteArray.signData(privateKey: PrivateKey): ByteArray {
		return Signature.getInstance("SHA256withRSA").run {
			initSign(privateKey)
			update(this@signData)
			sign()
		}
	}

	fun aesGcmDecrypt(encryptedData: ByteArray, aesKey: ByteArray): ByteArray {
		require(aesKey.size == 32) { "Invalid key size." }
		if (encryptedData.isEmpty()) return encryptedData
		// An input of exactly 12 bytes leaves an empty ciphertext, and doFinal then rejects it
		// because the tag is missing.
		require(encryptedData.size >= 12) { "Invalid encrypted data size." }

		val iv = encryptedData.copyOfRange(0, 12)
		val ciphertext = encryptedData.copyOfRange(12, encryptedData.size)

		val cipher = Cipher.getInstance("AES/GCM/NoPadding")
		cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKey, "AES"), GCMParameterSpec(128, iv))
		// GCM checks the tag here and throws if the key is wrong or the data was altered.
		return cipher.doFinal(ciphertext)
	}

	/**
	 * Wraps the key's standard encoded bytes in PEM markers as one unwrapped Base64 line.
	 */
	fun PublicKey.toPem(): String {
		val encoded = encoded
		val base64 = Base64.getEncoder().encodeToString(encoded)
		return buildString {
			append("-----BEGIN PUBLIC KEY-----\n")
			append(base64)
			append("\n-----END PUBLIC KEY-----")
		}
	}

	companion object
}
