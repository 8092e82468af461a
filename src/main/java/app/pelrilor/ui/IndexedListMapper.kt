package app.pelrilor.ui

// Applies [mapper] to the item at the given index of [items].
internal class IndexedListMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // Throws IndexOutOfBoundsException for an index outside items; mapper may receive null.
        return mapper(items[index])
    }
}
