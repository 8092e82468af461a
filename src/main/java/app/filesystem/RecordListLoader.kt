/*
 * Creates the records for one item from a fixed name, pointer and byte content, and hands the
 * resulting entities back both as the return value and through a reference the caller holds.
 */
package app.filesystem

import app.filesystem3.DriveId
import app.filesystem3.Entity
import app.filesystem3.Item
import kotlin.jvm.internal.Ref

class RecordListLoader(
    private val recordUploader: RecordUploader,
    private val item: Item,
    private val name: String,
    private val pointer: DriveId.FileSystemPointer,
    private val bytes: ByteArray,
    val result: Ref.ObjectRef<List<Entity>>,
) {
    // Stores the created records in the shared reference and also returns them.
    suspend fun load(): List<Entity> {
        // The reference is written only after createRecords returns, so if that call throws,
        // result keeps its earlier value.
        return recordUploader.createRecords(
            item = item,
            name = name,
            pointer = pointer,
            bytes = bytes,
        ).also { result.element = it }
    }
}
