/*
 * Checks that data encrypted with a generated key decrypts back with that key, and that decrypting
 * with a different key fails the authentication tag.
 */
package app.crypto

import javax.crypto.AEADBadTagException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class CryptoServiceTest {
    private val crypto = CryptoService()

    @Test fun encryptedBlockDecryptsWithItsKey() = with(crypto) {
        val key = generateKey()
        val plain = "a block of a file".toByteArray()
        val sealed = plain.encrypt(key)
        assertFalse(sealed.contentEquals(plain))
        assertArrayEquals(plain, sealed.decryptBlock(key))
    }

    /** UserKeyValidatorImpl reads AEADBadTagException as a wrong passphrase. */
    @Test(expected = AEADBadTagException::class)
    fun anotherKeyFailsTheTag(): Unit = with(crypto) {
        val readKey = generateKey()
        // The read key is sealed with one generated key and opened with another, so the tag check
        // throws.
        readKey.encrypt(generateKey()).decryptWithUserKey(generateKey())
    }
}
