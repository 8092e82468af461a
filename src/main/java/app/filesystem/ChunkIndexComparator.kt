/*
 * Orders index-and-bytes pairs by ascending chunk index, ignoring the bytes.
 */
package app.filesystem

internal class ChunkIndexComparator : Comparator<Pair<Int, ByteArray>> {
    override fun compare(
        a: Pair<Int, ByteArray>,
        b: Pair<Int, ByteArray>,
    ): Int = a.first.compareTo(b.first)
}
