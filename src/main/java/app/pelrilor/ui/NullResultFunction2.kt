package app.pelrilor.ui

// Default content type for list items: every item gets none.
internal object NullResultFunction2 : (Any?) -> Nothing? {
    /**
     * Ignores p1; one shared stateless object serves every call.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
