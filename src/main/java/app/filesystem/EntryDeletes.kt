package app.filesystem

import app.storage.FileSystemRepository
import app.storage.FileSystemStore

/**
 * Deletes the entries with these mutable record ids (the stoppers' "forget the pending upload").
 * Stands until FileSystemStore declares the member of this name (helper "records" adds it); the
 * member then takes precedence and this file can go.
 */
suspend fun FileSystemStore.deleteEntriesByRemoteIds(ids: List<String>) =
    (this as FileSystemRepository).fileSystemEntryDao().deleteUsersByRemoteIds(ids)
