package layout.size

//--------------------------------------------------------------------------------------------------
//  Constructors
//--------------------------------------------------------------------------------------------------

/**
 * Creates a [Size] object from two integer values representing width and height in pixels.
 *
 * @param width Integer width value in pixels
 * @param height Integer height value in pixels
 */
internal fun sizeOf(width: Int, height: Int): Size =
    Size(dimensionOf(width), dimensionOf(height))

//--------------------------------------------------------------------------------------------------
//  Extensions
//--------------------------------------------------------------------------------------------------

/**
 * Checks if a size is [Size.UNSPECIFIED].
 *
 * @return `true` if this size equals [Size.UNSPECIFIED], `false` otherwise.
 */
internal fun Size.isUnspecified(): Boolean {
    // Size is a data class, so this matches any Size whose width and height are both
    // Dimension.Undefined, not only the UNSPECIFIED instance.
    return this == Size.UNSPECIFIED
}
