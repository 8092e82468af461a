package app.filesystem3

/**
 * A stored row known only by its local id; it has no remote id of its own.
 */
interface Entity2 {
    val id: Long
}
