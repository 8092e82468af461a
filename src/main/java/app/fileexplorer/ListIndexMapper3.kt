/*
 * Turns a numeric index into transform of the list element at that index.
 */
package app.fileexplorer

class ListIndexMapper3(
    val transform: (Any?) -> Any?,
    val items: List<*>
) : (Any?) -> Any? {
    fun mapAt(i: Int): Any? = transform(items.get(i))

    override fun invoke(p1: Any?): Any? = mapAt((p1 as Number).toInt())
}
