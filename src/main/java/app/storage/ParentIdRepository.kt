package app.storage

import app.dao.FileSystemFlows
import app.dao.RecordRepository

/**
 * Holds the two file system DAO providers: the entry DAO and the filtered (pointer) DAO.
 */
abstract class ParentIdRepository(
    open val fileSystemEntryDao: suspend () -> RecordRepository
) {
    abstract val fileSystemPointerDao: suspend () -> FileSystemFlows
}
