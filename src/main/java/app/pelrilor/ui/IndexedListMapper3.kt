package app.pelrilor.ui

// Applies [mapper] to the item at the given index of [items].
internal class IndexedListMapper3(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    /**
     * Throws IndexOutOfBoundsException for an index outside items; mapper may receive null.
     */
    override fun invoke(index: Int): Any? =
        mapper(items[index])
}
