/*
 * Accepts values one at a time through add, with no return value.
 */
package app.value

interface ValueSink {

    fun add(value: Any)
}
