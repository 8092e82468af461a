/*
 * Checks bytes against the content hash inside a CID string. The CID's multihash names the hash
 * function, the bytes are hashed again with it, and the two digests are compared. A mismatch
 * returns false and logs a diagnostic.
 */
package app.integrity

import com.cyrelor.android.modules.logger.di.Log
import io.ipfs.cid.Cid
import io.ipfs.multihash.Multihash
import java.security.MessageDigest

fun ByteArray.verifyDataIntegrity(cidString: String): Boolean {
    val cid = Cid.decode(cidString)
    val multihash = cid.bareMultihash()
    val hashFunctionType = multihash.type

    val generatedMultihash = when (hashFunctionType) {
        Multihash.Type.sha2_256 -> MessageDigest.getInstance("SHA-256").digest(this)
        Multihash.Type.sha2_512 -> MessageDigest.getInstance("SHA-512").digest(this)
        else -> {
            // Only SHA-256 and SHA-512 multihashes can be checked; any other type throws instead
            // of returning false.
            throw IllegalArgumentException(
                "Cannot validate data integrity, unsupported hash function: " +
                    "$hashFunctionType.",
            )
        }
    }

    val multihashData = multihash.hash
    val dataIntegrityIsValid = multihashData.contentEquals(generatedMultihash)

    if (!dataIntegrityIsValid) {
        Log.e("[DIAGNOSTICS] Data integrity validation failed for CID: $cidString.")
    }

    return dataIntegrityIsValid
}
