/*
 * Looks up an element by its numeric index and passes it through transform.
 */
package app.fileexplorer

class ListIndexMapper(
    val transform: (Any?) -> Any?,
    val items: List<*>
) : (Any?) -> Any? {
    fun mapAt(i: Int): Any? = transform(items.get(i))

    override fun invoke(p1: Any?): Any? = mapAt((p1 as Number).toInt())
}
