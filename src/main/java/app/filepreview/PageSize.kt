package app.filepreview

/**
 * The pixel size a PDF page is rendered at, height first.
 */
data class PageSize(
    val height: Int,
    val width: Int,
)
