/*
 * Models one side of a size as either a positive pixel count or the single Undefined marker; Px
 * instances compare and hash by their value.
 */
package layout.size

sealed class Dimension() {
    class Px(val px: Int) : Dimension() {
        init {
            // Zero or negative counts throw IllegalArgumentException at construction.
            require(px > 0) { "px must be > 0." }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Px && this.px == other.px
        }

        override fun hashCode(): Int {
            return px
        }

        override fun toString(): String {
            return "$px"
        }
    }

    object Undefined : Dimension() {
        override fun toString(): String {
            return "Dimension.Undefined"
        }
    }
}
