/*
 * Collects every added value in values, in order and with duplicates.
 */
package app.value

open class ValueList: ValueSink {

    val values: MutableList<Any> = mutableListOf()

    override fun add(value: Any) {
        values.add(value)
    }
}
