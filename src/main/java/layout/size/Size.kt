package layout.size

/**
 * Size made of a width and a height [Dimension].
 */
data class Size
internal constructor(
    private val width: Dimension,
    private val height: Dimension,
) {

    fun getHeightValue(): Dimension {
        return height
    }

    fun getWidthValue(): Dimension {
        return width
    }

    companion object {
        /**
         * Both sides Undefined; isUnspecified matches this by data-class equality.
         */
        val UNSPECIFIED: Size = Size(Dimension.Undefined, Dimension.Undefined)
    }
}
