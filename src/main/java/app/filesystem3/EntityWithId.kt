package app.filesystem3

/**
 * An entity that can be copied under another local row id, as an upsert does when the insert hit an
 * existing row.
 */
interface EntityWithId {
    fun withId(id: Long): Entity
}
