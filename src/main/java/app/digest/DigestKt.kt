package app.digest

/**
 * Returns the shared [Digest] instance.
 *
 * @return The [Digest] instance.
 */
internal fun DigestScope.createDigest(): Digest {
    // Callers need a DigestScope receiver; every call returns Digest.getInstance().
    return Digest.getInstance()
}
