package app.pelrilor.ui

// Default content type for grid items: every item gets none.
internal object NullResultFunction : (Any?) -> Nothing? {
    /**
     * Ignores p1; one shared stateless object serves every call.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
