package app.value

/**
 * Receives values one at a time; each implementation decides what it keeps.
 */
internal interface ValueSink {

    fun add(value: Any)
}
