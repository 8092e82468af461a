/*
 * Keeps only the most recently added value, and reading before any add throws.
 */
package app.value

internal open class SingleValue: ValueSink {

    private lateinit var instanceOfT: Any

    override fun add(value: Any) {
        instanceOfT = value
    }

    fun getValue(): Any {
        return instanceOfT
    }
}
