/*
 * A closed set of file categories, each carrying the extension it was classified from.
 */
package app.filetype

sealed class FileType(open val extension: String) {
    data class Image(override val extension: String) : FileType(extension)
    data class Video(override val extension: String) : FileType(extension)
    data class Audio(override val extension: String) : FileType(extension)
    data class Pdf(override val extension: String) : FileType(extension)
    /**
     * The catch-all for unknown extensions and for MIME types outside the cases above.
     */
    data class Other(override val extension: String) : FileType(extension)
}
