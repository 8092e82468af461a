/*
 * Classifies a file name or extension into a FileType by looking up its MIME type in the
 * platform's MimeTypeMap and branching on the top-level type.
 */
package app.filetype

import android.webkit.MimeTypeMap

fun String.toFileType(): FileType {
    // Takes the text after the last dot, so "report.final.pdf" gives "pdf"; a name with no dot is
    // used whole as the extension.
    val extension = this.split(".").lastOrNull() ?: return FileType.Other("")

    return FileExtension(extension).toFileType()
}

fun FileExtension.toFileType(): FileType {
    // Extensions the platform table does not know become Other.
    val mimeType =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(value) ?: return FileType.Other(value)

    // For example, "application/pdf" splits into "application" and "pdf".
    val fileAttributes = mimeType.split("/")
    val type = fileAttributes.getOrNull(0) ?: return FileType.Other(value)
    val fileExtension = fileAttributes.getOrNull(1) ?: return FileType.Other(value)

    return when (type) {
        "image" -> FileType.Image(value)
        "video" -> FileType.Video(value)
        "audio" -> FileType.Audio(value)
        "application" -> when (fileExtension) {
            "pdf" -> FileType.Pdf(value)
            else -> FileType.Other(value)
        }

        else -> FileType.Other(value)
    }
}
