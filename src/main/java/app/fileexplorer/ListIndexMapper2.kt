/*
 * Reads the element at a numeric index and returns transform applied to it.
 */
package app.fileexplorer

class ListIndexMapper2(
    val transform: (Any?) -> Any?,
    val items: List<*>
) : (Any?) -> Any? {
    fun mapAt(i: Int): Any? = transform(items.get(i))

    override fun invoke(p1: Any?): Any? = mapAt((p1 as Number).toInt())
}
