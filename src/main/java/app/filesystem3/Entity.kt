package app.filesystem3

/**
 * A stored record: its local row id and the id the backend knows it by.
 */
interface Entity {
    val id: Long
    val remoteId: String
}
