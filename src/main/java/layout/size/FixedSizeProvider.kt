package layout.size

/**
 * A provider for a fixed [Size].
 *
 * @param size The fixed size to provide
 */
internal data class FixedSizeProvider(private val size: Size) : SizeProvider {
    /**
     * Returns the same instance on every call, without suspending.
     */
    override suspend fun getSize(): Size = size
}
