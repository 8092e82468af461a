/*
 * Describes a file resolved for a thumbnail: Defaulted has a size and extension, and Actual adds a
 * path.
 */
package app.ui.composables

sealed class ResolvedFile(open val size: ThumbnailSize) {
    data class Defaulted(override val size: ThumbnailSize, val extension: String?) : ResolvedFile(size)
    data class Actual(override val size: ThumbnailSize, val extension: String?, val path: String) : ResolvedFile(size)
}
