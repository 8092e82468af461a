/*
 * Declares the Room database through which the app reaches its stored data. Each abstract accessor
 * returns one DAO whose implementation Room generates. Several accessors are typed as generic
 * interfaces parameterised with an entity rather than a dedicated DAO type. shutdown delegates to
 * Room's clearAllTables, which Room does not allow on the main thread, so callers must run it on a
 * background thread.
 */
package com.cyrelor.android.modules.database

import androidx.room.RoomDatabase
import app.dao.FileSortingDao
import app.dao.FileSystemFlows
import app.dao.FlowStartableWork
import app.dao.GroupedProcessor
import app.dao.PresentationDao
import app.dao.RecordRepository
import app.dao.RecordWorkOperation
import app.dao.RootVolumeStore
import app.dao.StartableWork
import app.dao.StringWorkOperation
import app.dao.UploadWorkOperations
import app.dao.UserDao
import app.dao.AbstractUserWriter
import app.dao.WorkSource
import app.dao.WorkStateSource
import app.filesystem3.AccountEntity
import app.filesystem3.UserSettings
import app.filesystem3.WorkspaceEntity

/**
 * The app's Room database (schema 33; tables, views and migrations are in [MainDatabase_Impl]).
 */
abstract class MainDatabase : RoomDatabase() {
    /**
     * Account rows come through the generic WorkSource typed on AccountEntity, not a DAO type of
     * their own.
     */
    abstract fun accountDao(): WorkSource<AccountEntity>
    abstract fun backgroundWorkDao(): UploadWorkOperations
    abstract fun cloudAssetMetadataItemDao(): GroupedProcessor
    abstract fun environmentDao(): StartableWork
    abstract fun fileSortingDao(): FileSortingDao
    abstract fun fileSystemEntryDao(): RecordRepository
    abstract fun fileSystemEntryFilteredDao(): FileSystemFlows
    abstract fun pelriLorSettingsDao(): WorkStateSource
    abstract fun presentationDao(): PresentationDao
    /**
     * Settings use the same generic pattern, a FlowStartableWork typed on UserSettings. The
     * workspace accessor follows the same pattern.
     */
    abstract fun settingsDao(): FlowStartableWork<UserSettings>
    abstract fun thumbnailDao(): StringWorkOperation
    abstract fun trashDao(): RecordWorkOperation
    abstract fun userDao(): UserDao
    abstract fun volumeDao(): RootVolumeStore
    abstract fun workspaceDao(): AbstractUserWriter<WorkspaceEntity>

    /**
     * Deletes every row of every table; the schema stays.
     */
    fun shutdown() = clearAllTables()
}
