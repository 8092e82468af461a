/*
 * Holds an item's descriptive fields, each optional and defaulting to null.
 */
package app.data

data class ItemSummary(
    val name: String? = null,
    val path: String? = null,
    val mimeType: String? = null,
    val sizeBytes: Long? = null,
    val checksum: String? = null
)
