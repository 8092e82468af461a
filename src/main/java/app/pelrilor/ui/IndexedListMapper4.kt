package app.pelrilor.ui

// Applies [mapper] to the item at the given index of [items].
internal class IndexedListMapper4(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException for an index outside items; mapper may receive null.
     */
    override fun invoke(p1: Int): Any? {
        return mapper(items[p1])
    }
}
