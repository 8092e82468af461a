/*
 * Maps an index, given as any Number, to transform of that element.
 */
package app.fileexplorer

class ListIndexMapper4(
    val transform: (Any?) -> Any?,
    val items: List<*>
) : (Any?) -> Any? {
    fun mapAt(i: Int): Any? = transform(items.get(i))

    override fun invoke(p1: Any?): Any? = mapAt((p1 as Number).toInt())
}
