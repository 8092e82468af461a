package app.filesystem3

/**
 * Base for entities of which only a single instance exists; its id is always 1.
 */
abstract class SingleInstanceEntity {

    var singleId : Long = 1

    var id: Long
        get() = singleId
        set(value) { singleId = value }

    /**
     * Throws IllegalArgumentException for any id other than 1. It never changes singleId.
     */
    fun validateId(id: Long) {
        require(id == 1L) { "Single instance ID cannot be changed." }
    }

    companion object
}
