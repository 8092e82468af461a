/*
 * Turns raw database flows for directories and volumes into flows of app-level entries. A
 * FileSystemLocator decides which abstract query to use: directory ids go to the directory queries
 * and volume ids go to the file queries. observeEntry drops null results and wraps each entity as
 * an EntryRoot. observeChildren converts each emitted child list to concrete entry types. The
 * wrapper flows do no work until collected, and each emits one value per upstream value.
 */
package app.dao

import app.filesystem3.ChildRecord
import app.filesystem3.EntryRoot
import app.filesystem3.Item
import app.filesystem3.toConcreteType
import app.filesystem3.toInflatedEntity
import app.filesystem3.FileSystemEntryWithCloudAssetMetadataEntity
import app.filesystem3.FileSystemLocator
import app.filesystem3.VolumeEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull

abstract class FileSystemFlows {

  abstract fun getDirectory(id: Long): Flow<FileSystemEntryWithCloudAssetMetadataEntity?>
  abstract fun listDirectoryChildren(id: Long): Flow<List<ChildRecord>>
  abstract fun getFile(id: Long): Flow<VolumeEntity?>
  abstract fun listFileChildren(id: Long): Flow<List<ChildRecord>>

  /**
   * The when has no else branch, so it compiles only because DirectoryLocator and VolumeLocator
   * cover every locator kind.
   */
  fun observeChildren(fileSystemPointer: FileSystemLocator): Flow<List<*>> {
    val childRecords: Flow<List<ChildRecord>> = when (fileSystemPointer) {
      is FileSystemLocator.DirectoryLocator -> listDirectoryChildren(fileSystemPointer.directoryId)
      is FileSystemLocator.VolumeLocator -> listFileChildren(fileSystemPointer.volumeId)
    }

    return ChildListFlow(source = childRecords)
  }

  /**
   * filterNotNull turns a missing or deleted entry into no emission at all rather than a null, so
   * collectors keep whatever entry they last received.
   */
  fun observeEntry(fileSystemPointer: FileSystemLocator): Flow<EntryRoot> {
    return when (fileSystemPointer) {
      is FileSystemLocator.DirectoryLocator -> DirectoryFlow(source = getDirectory(id = fileSystemPointer.directoryId).filterNotNull())
      is FileSystemLocator.VolumeLocator -> FileFlow(source = getFile(id = fileSystemPointer.volumeId).filterNotNull())
    }
  }

  class DirectoryFlow(private val source: Flow<FileSystemEntryWithCloudAssetMetadataEntity>) :
    Flow<EntryRoot> {
    override suspend fun collect(collector: FlowCollector<EntryRoot>) {
      // The cast assumes toInflatedEntity yields an Item.FolderItem for directory rows. Any other
      // result throws ClassCastException, which ends collection.
      source.collect { directory ->
        collector.emit(value = EntryRoot.DirectoryRoot(value = directory.toInflatedEntity() as Item.FolderItem))
      }
    }
  }

  class FileFlow(private val source: Flow<VolumeEntity>) : Flow<EntryRoot> {
    override suspend fun collect(collector: FlowCollector<EntryRoot>) {
      source.collect { volume ->
        collector.emit(EntryRoot.VolumeRoot(volume))
      }
    }
  }

  // Maps each child record to its concrete entry type.
  class ChildListFlow(private val source: Flow<List<ChildRecord>>) :
    Flow<List<*>> {

    override suspend fun collect(collector: FlowCollector<List<*>>) {
      // Each upstream list is mapped in full before it is emitted, so an empty child list comes
      // through as an empty list. Element types can differ, hence List<*>.
      source.collect { children ->
        val asTypes = children.map { child ->
          child.entry.toConcreteType()
        }
        collector.emit(asTypes)
      }
    }
  }
}
