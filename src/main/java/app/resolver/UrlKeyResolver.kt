package app.resolver

/**
 * Resolves keys, or keys taken from file names and URLs, through the key table.
 */
object UrlKeyResolver {

    /**
     * Resolve a key, ignoring case.
     *
     * @param key   The key to look up.
     * @return The value from the key table, else the fallback lookup's result;
     *         `null` if the key is null or blank.
     */
    fun resolve(key: String?): String? {
        // Blank keys return null here and never reach the key table or the fallback.
        if (key.isNullOrBlank()) return null
        // Normalise: lowercase
        val norm = key.lowercase()
        return keyTable()[norm]
            ?: fallbackKey(norm)
    }

    /**
     * Reduce a file name or URL to the part before its last dot and resolve it.
     * Fragment, query string and path are cut off first.
     */
    fun normalize(fileName: String?): String? {
        if (fileName.isNullOrBlank()) return null
        val stem = fileName
            .substringBefore('#')   // strip URL fragment
            .substringBefore('?')   // strip query string
            .substringAfterLast('/')// strip path
            .substringBeforeLast('.', "") // strip extension; empty when there is no dot
        // A name with no dot gives an empty stem, which resolve turns into null. For example,
        // "docs/report.v2.pdf?id=1#top" resolves "report.v2".
        return resolve(stem)
    }
}
