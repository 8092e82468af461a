/*
 * Wraps a DiskLruCache in which each entry holds two files, metadata at index 0 and data at index
 * 1, and exposes them through the Cache snapshot and editor types. Get and edit hash the caller's
 * key before it reaches the LRU cache. A DiskSnapshot can open a DiskEditor, and a DiskEditor can
 * produce a DiskSnapshot, so readers and writers can switch between the two.
 */
package app.diskcache

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

/**
 * Disk-backed cache using [DiskLruCache] with a [FileSystem] implementation.
 */
class DiskCache(
    val timeoutMillis: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    dispatcher: CoroutineDispatcher,
) : Cache {

    /**
     * The entryCount of 2 matches the file indices 0 and 1 used by DiskSnapshot and DiskEditor, so
     * changing one means changing the other.
     */
    private val lruCache = DiskLruCache(
        fileSystem = fileSystem,
        directory = directory,
        dispatcher = dispatcher,
        timeoutMillis = timeoutMillis,
        versionNumber = 1,
        entryCount = 2,
    )

    class DiskSnapshot(private val snapshot: DiskLruCache.LruSnapshot) : Cache.CacheSnapshot {
        // Metadata and data use the same indices here as in DiskEditor, so an edited entry reads
        // back with the same layout.
        override val metadata: Path get() = snapshot.file(0)
        override val data: Path get() = snapshot.file(1)

        // If the underlying snapshot gives no editor, this returns null rather than a wrapper.
        override fun edit(): Cache.CacheEditor? = snapshot.edit()?.let(::DiskEditor)

        override fun close() {
            snapshot.close()
        }
    }

    class DiskEditor(private val editor: DiskLruCache.LruEditor) : Cache.CacheEditor {
        override val metadata: Path get() = editor.file(0)
        override val data: Path get() = editor.file(1)

        override fun abort() {
            editor.abort()
        }

        override fun snapshot(): Cache.CacheSnapshot? = editor.snapshot()?.let(::DiskSnapshot)
    }

    /** Cache keys are the hex SHA-256 of the UTF-8 encoded key. */
    fun keyFor(key: String): String = key.encodeUtf8().sha256().hex()

    companion object

    /**
     * The key is always run through keyFor, so the raw string never reaches the LRU cache.
     */
    override fun get(key: String): Cache.CacheSnapshot? = lruCache[keyFor(key)]?.let(::DiskSnapshot)

    override fun edit(key: String): Cache.CacheEditor? = lruCache.edit(keyFor(key))?.let(::DiskEditor)
}
