/*
 * Defines the SQLite schema for workspaces, volumes, file entries and their detail, user and
 * account, and settings data through Room, and hands out one lazily built DAO for each data area.
 * When Room opens the file, the delegate from createOpenDelegate creates every table, index and
 * view on a new file, switches on foreign keys and invalidation tracking on each open, and after
 * migrations compares the live schema with the expected one, table by table. The migrations from
 * createAutoMigrations bring older files up to version 33 before that check. Cascading foreign
 * keys tie workspace, volume, file_system_entry and the detail tables together, so deleting a
 * parent row removes its dependents.
 */
package com.cyrelor.android.modules.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.ViewInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.dao.AccountDao
import app.dao.BackgroundWorkDao
import app.dao.CloudAssetMetadataDao
import app.dao.EnvironmentDaoImpl
import app.dao.FileSortingDaoImpl
import app.dao.FileSystemEntryDao
import app.dao.FileSystemEntryDao_Impl as FileSystemEntryDaoImpl
import app.dao.FileSystemFlows
import app.dao.PresentationDao
import app.dao.FlowStartableWork
import app.dao.FileSortingDao
import app.dao.GroupedProcessor
import app.dao.PelriLorSettingsDaoImpl
import app.dao.PresentationDaoImpl
import app.dao.RecordRepository
import app.dao.RecordWorkOperation
import app.dao.RootVolumeStore
import app.dao.SettingsDao
import app.dao.StartableWork
import app.dao.UserDao
import app.dao.StringWorkOperation
import app.dao.ThumbnailDao
import app.dao.TrashDao
import app.dao.UploadWorkOperations
import app.dao.UserDaoImpl
import app.dao.VolumeDaoImpl
import app.dao.AbstractUserWriter
import app.dao.WorkSource
import app.dao.WorkStateSource
import app.dao.WorkspaceDao
import app.filesystem3.AccountEntity
import app.filesystem3.UserSettings
import app.filesystem3.WorkspaceEntity
import app.database.migrations.DatabaseMigration02
import app.database.migrations.DatabaseMigration03
import app.database.migrations.DatabaseMigration04
import app.database.migrations.DatabaseMigration05
import app.database.migrations.Migration10To11
import app.database.migrations.Migration11To12
import app.database.migrations.Migration12To13
import app.database.migrations.Migration13To14
import app.database.migrations.Migration14To15
import app.database.migrations.Migration15To16
import app.database.migrations.Migration16To17
import app.database.migrations.Migration17To18
import app.database.migrations.Migration18To19
import app.database.migrations.Migration19To20
import app.database.migrations.Migration20To21
import app.database.migrations.Migration21To22
import app.database.migrations.Migration22To23
import app.database.migrations.Migration23To24
import app.database.migrations.Migration24To25
import app.database.migrations.Migration25To26
import app.database.migrations.Migration26To27
import app.database.migrations.Migration27To28
import app.database.migrations.Migration28To29
import app.database.migrations.Migration29To30
import app.database.migrations.Migration30To31
import app.database.migrations.Migration31To32
import app.database.migrations.Migration32To33
import app.database.migrations.Migration4To5
import kotlin.reflect.KClass

/**
 * Concrete MainDatabase whose table list appears in five places: createAllTables, dropAllTables,
 * onValidateSchema, clearAllTables and createInvalidationTracker. Adding, renaming or removing a
 * table or column means changing all of them together, along with a new migration and a new
 * version number. Otherwise validation rejects upgraded files, or observers miss changes to the
 * new table.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION", "ReplaceArrayOfWithLiteral")
public class MainDatabase_Impl : MainDatabase() {
  /**
   * Kotlin's lazy is synchronized by default, so concurrent first calls to backgroundWorkDao()
   * still build a single BackgroundWorkDao, which is then shared for the life of this database
   * object. The same holds for every Lazy field below. Each DAO gets this instance as its only
   * constructor argument.
   */
  private val backgroundWorkDao: Lazy<BackgroundWorkDao> = lazy {
        BackgroundWorkDao(this@MainDatabase_Impl)
      }

  /**
   * FileSystemEntryDaoImpl is an import alias for FileSystemEntryDao_Impl. It is a different class
   * from the FileSystemEntryDao built in fileSystemEntryFilteredDao below, and
   * fileSystemEntryDao() returns it as RecordRepository.
   */
  private val fileSystemEntryDao: Lazy<FileSystemEntryDaoImpl> = lazy {
        FileSystemEntryDaoImpl(this@MainDatabase_Impl)
      }

  private val volumeDao: Lazy<VolumeDaoImpl> = lazy {
        VolumeDaoImpl(this@MainDatabase_Impl)
      }

  private val thumbnailDao: Lazy<ThumbnailDao> = lazy {
        ThumbnailDao(this@MainDatabase_Impl)
      }

  private val environmentDao: Lazy<EnvironmentDaoImpl> = lazy {
        EnvironmentDaoImpl(this@MainDatabase_Impl)
      }

  private val accountDao: Lazy<AccountDao> = lazy {
        AccountDao(this@MainDatabase_Impl)
      }

  private val userDao: Lazy<UserDaoImpl> = lazy {
        UserDaoImpl(this@MainDatabase_Impl)
      }

  private val cloudAssetMetadataItemDao: Lazy<CloudAssetMetadataDao> = lazy {
        CloudAssetMetadataDao(this@MainDatabase_Impl)
      }

  private val trashDao: Lazy<TrashDao> = lazy {
        TrashDao(this@MainDatabase_Impl)
      }

  private val settingsDao: Lazy<SettingsDao> = lazy {
        SettingsDao(this@MainDatabase_Impl)
      }

  private val workspaceDao: Lazy<WorkspaceDao> = lazy {
        WorkspaceDao(this@MainDatabase_Impl)
      }

  /**
   * Built on the first call to pelriLorSettingsDao(), which returns it as WorkStateSource. The
   * name is used as it stands; the table it reads is not fixed here.
   */
  private val pelriLorSettingsDao: Lazy<PelriLorSettingsDaoImpl> = lazy {
        PelriLorSettingsDaoImpl(this@MainDatabase_Impl)
      }

  /**
   * Built from app.dao.FileSystemEntryDao itself, not from the aliased FileSystemEntryDao_Impl
   * held in fileSystemEntryDao, and returned as FileSystemFlows by fileSystemEntryFilteredDao().
   * Mixing the two up changes which interface callers receive.
   */
  private val fileSystemEntryFilteredDao: Lazy<FileSystemEntryDao> = lazy {
        FileSystemEntryDao(this@MainDatabase_Impl)
      }

  private val presentationDao: Lazy<PresentationDaoImpl> = lazy {
        PresentationDaoImpl(this@MainDatabase_Impl)
      }

  private val fileSortingDao: Lazy<FileSortingDaoImpl> = lazy {
        FileSortingDaoImpl(this@MainDatabase_Impl)
      }

  /**
   * 33 is the schema version this delegate serves. The first hash must equal the value
   * createAllTables writes into room_master_table, and Room compares the stored value with it on
   * every open to catch a file built for another schema. Room also accepts the second hash in that
   * identity check.
   */
  public override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(33,
      "6cb560b080c386b9010331107826e89c", "4731efe2a84a9f4e547888950aafda4a") {
    // Room runs this only on a new file, before onCreate. SQLite does not require a table named in
    // a FOREIGN KEY clause to exist yet, so account can reference user before user is created. The
    // views, however, come after the tables they select from. The view statements lack IF NOT
    // EXISTS, so this expects the views to be absent, as they are after dropAllTables.
    public override fun createAllTables(connection: SQLiteConnection) {
      // account_user_id references user.user_remote_id, not user_id. SQLite accepts a foreign key
      // to a non-key column only because index_user_user_remote_id makes that column unique. With
      // foreign keys on, deleting a user row deletes its account row. The id is an INTEGER PRIMARY
      // KEY without AUTOINCREMENT, so rows are keyed by the id value the writer supplies.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `account` (`account_available_storage_amount_in_bytes` INTEGER NOT NULL, `account_has_subscriptions` INTEGER NOT NULL, `account_referral_id` TEXT, `account_remote_id` TEXT NOT NULL, `account_used_storage_amount_in_bytes` INTEGER NOT NULL, `account_user_id` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`account_user_id`) REFERENCES `user`(`user_remote_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      // account_remote_id is unique on its own. Together with the per-user index on the next line,
      // this means no two rows share a remote id and no user holds two account rows. An insert
      // that breaks either rule fails with a constraint error unless the DAO asks for another
      // conflict strategy.
      connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_account_account_remote_id` ON `account` (`account_remote_id`)")
      connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_account_account_user_id` ON `account` (`account_user_id`)")
      // The file entry's record id is both the primary key and the foreign key into
      // file_system_entry. So each entry has at most one background_work row, and deleting the
      // entry removes it. Work type and status are kept as TEXT. The LEFT JOIN in
      // file_system_entry_and_all_detail depends on this one-row rule to keep a single output row
      // per entry.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `background_work` (`background_work_mutable_record_id` TEXT NOT NULL, `background_work_status` TEXT NOT NULL, `background_work_type` TEXT NOT NULL, PRIMARY KEY(`background_work_mutable_record_id`), FOREIGN KEY(`background_work_mutable_record_id`) REFERENCES `file_system_entry`(`file_system_entry_mutable_record_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      // Each row belongs to the directory entry named by its record id and has its own
      // AUTOINCREMENT key, so SQLite does not reuse the keys of deleted rows. creation_date and
      // both coordinates are REAL, and only the coordinates may be NULL. Deleting the directory
      // entry removes all of its rows.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `cloud_asset_metadata_item` (`cloud_asset_metadata_item_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cloud_asset_metadata_item_directory_mutable_record_id` TEXT NOT NULL, `cloud_asset_metadata_item_cloud_asset_identifier` TEXT NOT NULL, `cloud_asset_metadata_item_file_extension` TEXT NOT NULL, `cloud_asset_metadata_item_file_size` INTEGER NOT NULL, `cloud_asset_metadata_item_file_type` TEXT NOT NULL, `cloud_asset_metadata_item_creation_date` REAL NOT NULL, `cloud_asset_metadata_item_location_latitude` REAL, `cloud_asset_metadata_item_location_longitude` REAL, FOREIGN KEY(`cloud_asset_metadata_item_directory_mutable_record_id`) REFERENCES `file_system_entry`(`file_system_entry_mutable_record_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      // The unique pair means an asset identifier may appear once per directory. For example,
      // (dirA, img1) and (dirB, img1) can both exist, but a second (dirA, img1) is rejected.
      // Because the directory column leads, this index also serves the foreign key to
      // file_system_entry when cascades look up rows by directory.
      connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_cloud_asset_metadata_item_cloud_asset_metadata_item_directory_mutable_record_id_cloud_asset_metadata_item_cloud_asset_identifier` ON `cloud_asset_metadata_item` (`cloud_asset_metadata_item_directory_mutable_record_id`, `cloud_asset_metadata_item_cloud_asset_identifier`)")
      // Four of these columns are NOT NULL with DEFAULT ''. SQLite lets ALTER TABLE ADD COLUMN add
      // a NOT NULL column only when it has a non-null default, so existing rows get the default.
      // onValidateSchema expects exactly these defaults, so a migration that adds such a column
      // must declare the same DEFAULT text.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `environment` (`environment_analytics_token` TEXT NOT NULL, `environment_helper_node_url` TEXT NOT NULL, `environment_mutable_platform_url` TEXT NOT NULL DEFAULT '', `environment_payment_url` TEXT NOT NULL, `environment_platform_url` TEXT NOT NULL, `environment_user_profile_url` TEXT NOT NULL DEFAULT '', `environment_zitadel_client_id` TEXT NOT NULL DEFAULT '', `environment_zitadel_domain` TEXT NOT NULL DEFAULT '', `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
      // file_sorting, presentation and settings each use a plain INTEGER id key without
      // AUTOINCREMENT, so a row is addressed by the id the writer supplies. The sorting rule is
      // nullable TEXT, so a row can exist with no rule set.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `file_sorting` (`file_sorting_file_sorting_rule` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
      // Entries form a tree. file_system_entry_parent_directory_id points back into this table and
      // file_system_entry_parent_volume_id points into volume, both with ON DELETE CASCADE. SQLite
      // applies cascades recursively, so deleting a directory or a volume removes every entry
      // beneath it. Both parent columns are nullable, and NULL skips the foreign-key check. The
      // two flags are INTEGER with DEFAULT false, and the cloud_asset_metadata columns stay NULL
      // for entries that have no asset.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `file_system_entry` (`file_system_entry_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_system_entry_last_update_date_time` TEXT NOT NULL, `file_system_entry_mutable_record_id` TEXT NOT NULL, `file_system_entry_is_local_only` INTEGER NOT NULL DEFAULT false, `file_system_entry_is_trashed` INTEGER NOT NULL DEFAULT false, `file_system_entry_parent_directory_id` INTEGER, `file_system_entry_name` TEXT NOT NULL, `file_system_entry_parent_volume_id` INTEGER, `file_system_entry_path` TEXT, `file_system_entry_size_in_bytes` INTEGER, `file_system_entry_type` TEXT NOT NULL, `file_system_entry_cloud_asset_metadata_cloud_asset_identifier` TEXT, `file_system_entry_cloud_asset_metadata_file_extension` TEXT, `file_system_entry_cloud_asset_metadata_file_size` INTEGER, `file_system_entry_cloud_asset_metadata_file_type` TEXT, `file_system_entry_cloud_asset_metadata_creation_date` REAL, `file_system_entry_cloud_asset_metadata_location_latitude` REAL, `file_system_entry_cloud_asset_metadata_location_longitude` REAL, FOREIGN KEY(`file_system_entry_parent_volume_id`) REFERENCES `volume`(`volume_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`file_system_entry_parent_directory_id`) REFERENCES `file_system_entry`(`file_system_entry_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      // This uniqueness is required, not optional. background_work, cloud_asset_metadata_item,
      // photo_backup_settings and thumbnail all reference file_system_entry_mutable_record_id, and
      // SQLite reports a foreign key mismatch on their writes if the parent column lacks a unique
      // index. It also makes the mutable record id a second, text-valued key for each entry
      // alongside file_system_entry_id.
      connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_file_system_entry_file_system_entry_mutable_record_id` ON `file_system_entry` (`file_system_entry_mutable_record_id`)")
      // These non-unique indices cover the two child columns. Without them, each delete of a
      // parent directory or volume would make SQLite scan the whole table to find rows to cascade.
      // They also serve lookups of an entry's children, and a parent may have any number of them.
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_file_system_entry_file_system_entry_parent_directory_id` ON `file_system_entry` (`file_system_entry_parent_directory_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_file_system_entry_file_system_entry_parent_volume_id` ON `file_system_entry` (`file_system_entry_parent_volume_id`)")
      // The directory record id is unique by the next index, so a directory has at most one
      // photo_backup_settings row, and the row goes when its directory entry is deleted. The two
      // switches are INTEGER NOT NULL with no default, so every insert must supply both.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `photo_backup_settings` (`photo_backup_settings_directory_mutable_record_id` TEXT NOT NULL, `photo_backup_settings_photo_backup_enabled` INTEGER NOT NULL, `photo_backup_settings_mobile_data_enabled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`photo_backup_settings_directory_mutable_record_id`) REFERENCES `file_system_entry`(`file_system_entry_mutable_record_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_photo_backup_settings_photo_backup_settings_directory_mutable_record_id` ON `photo_backup_settings` (`photo_backup_settings_directory_mutable_record_id`)")
      // Like file_sorting, presentation keeps a nullable TEXT mode under a caller-chosen integer
      // id.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `presentation` (`presentation_mode` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
      // settings holds one required INTEGER flag per row under a caller-chosen integer id.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`settings_is_mobile_contribution_enabled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
      // thumbnail_path is required, while thumbnail_content_id may be NULL. A thumbnail row is
      // removed when the entry with its record id is deleted.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `thumbnail` (`thumbnail_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `thumbnail_file_system_entry_mutable_record_id` TEXT NOT NULL, `thumbnail_last_update_date_time` TEXT NOT NULL, `thumbnail_content_id` TEXT, `thumbnail_path` TEXT NOT NULL, FOREIGN KEY(`thumbnail_file_system_entry_mutable_record_id`) REFERENCES `file_system_entry`(`file_system_entry_mutable_record_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      // The content id index is not unique, so several thumbnails may share one content id. The
      // entry index on the next line is unique, so an entry has at most one thumbnail, which the
      // LEFT JOIN in file_system_entry_and_all_detail relies on.
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_thumbnail_thumbnail_content_id` ON `thumbnail` (`thumbnail_content_id`)")
      connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_thumbnail_thumbnail_file_system_entry_mutable_record_id` ON `thumbnail` (`thumbnail_file_system_entry_mutable_record_id`)")
      // Trash rows hang off a workspace through trash_parent_id. They have no foreign key to
      // file_system_entry, so deleting an entry does not remove a trash row with the same record
      // id. Deleting the workspace does.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `trash` (`trash_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trash_last_update_date_time` TEXT NOT NULL, `trash_mutable_record_id` TEXT NOT NULL, `trash_parent_id` INTEGER NOT NULL, FOREIGN KEY(`trash_parent_id`) REFERENCES `workspace`(`workspace_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_trash_trash_mutable_record_id` ON `trash` (`trash_mutable_record_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_trash_trash_parent_id` ON `trash` (`trash_parent_id`)")
      // user_id is the local AUTOINCREMENT key, but account links through user_remote_id, which
      // the next index makes unique. Among the profile fields, only user_is_email_verified is NOT
      // NULL.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `user` (`user_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_remote_id` TEXT NOT NULL, `user_avatar_url` TEXT, `user_email` TEXT, `user_is_email_verified` INTEGER NOT NULL, `user_first_name` TEXT, `user_name` TEXT)")
      connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_user_remote_id` ON `user` (`user_remote_id`)")
      // Each volume belongs to one workspace and is deleted with it. That deletion in turn
      // cascades to the volume's file_system_entry rows through
      // file_system_entry_parent_volume_id.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `volume` (`volume_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `volume_last_update_date_time` TEXT NOT NULL, `volume_mutable_record_id` TEXT NOT NULL, `volume_parent_id` INTEGER NOT NULL, `volume_name` TEXT NOT NULL, FOREIGN KEY(`volume_parent_id`) REFERENCES `workspace`(`workspace_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_volume_volume_mutable_record_id` ON `volume` (`volume_mutable_record_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_volume_volume_parent_id` ON `volume` (`volume_parent_id`)")
      // workspace has no foreign key of its own and sits at the top of the cascade chain. Deleting
      // one removes its trash rows and volumes, then the entries in those volumes. Through the
      // record-id keys, it also removes those entries' background work, thumbnails, cloud asset
      // metadata and photo backup settings.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `workspace` (`workspace_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `workspace_last_update_date_time` TEXT NOT NULL, `workspace_mutable_record_id` TEXT NOT NULL)")
      connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_workspace_workspace_mutable_record_id` ON `workspace` (`workspace_mutable_record_id`)")
      // Every file_system_entry row appears exactly once. Each LEFT JOIN matches zero or one row,
      // because background_work is keyed by the record id and thumbnail has a unique index on it.
      // A missing match leaves that table's columns NULL. SELECT * needs no aliases because every
      // column name carries its table's prefix, so no two joined columns share a name.
      connection.execSQL("CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *\n        FROM file_system_entry\n        LEFT JOIN background_work\n            ON background_work_mutable_record_id = file_system_entry_mutable_record_id\n        LEFT JOIN thumbnail\n            ON thumbnail_file_system_entry_mutable_record_id = file_system_entry_mutable_record_id")
      // Keeps rows with file_system_entry_is_trashed = 0 and sorts them by type, then by the GLOB
      // test descending, then by a key. The key is the number when the name casts to a nonzero
      // number, and the name compared without case otherwise. SQLite sorts numbers before text, so
      // names 10, 2, Beta, alpha come out as 2, 10, alpha, Beta. A name like 0 casts to 0 and
      // falls back to text order.
      connection.execSQL("CREATE VIEW `file_system_entry_filtered` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 0\n        ORDER BY\n            file_system_entry_type ASC,\n            file_system_entry_name GLOB '[^A-z0-9]' DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC")
      // Same computed columns and sort as file_system_entry_filtered, but for rows with
      // file_system_entry_is_trashed = 1. It orders by the alias where the other view repeats the
      // GLOB expression, which gives the same order. The trailing space after ORDER BY is part of
      // the stored SQL, and onValidateSchema compares that text exactly.
      connection.execSQL("CREATE VIEW `trash_and_all_detail` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 1\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC")
      // room_master_table holds the identity hash that Room reads on later opens and compares with
      // the hash given to RoomOpenDelegate. INSERT OR REPLACE on the fixed id keeps a single row.
      // The literal must equal that constructor argument, or the next open rejects the file.
      connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6cb560b080c386b9010331107826e89c')")
    }

    // Room calls this when it rebuilds the file instead of migrating, then calls createAllTables.
    // The views are dropped last. IF EXISTS lets it run on a partly built file without failing on
    // a missing object. room_master_table is not dropped, because the next createAllTables
    // rewrites its row.
    public override fun dropAllTables(connection: SQLiteConnection) {
      connection.execSQL("DROP TABLE IF EXISTS `account`")
      connection.execSQL("DROP TABLE IF EXISTS `background_work`")
      connection.execSQL("DROP TABLE IF EXISTS `cloud_asset_metadata_item`")
      connection.execSQL("DROP TABLE IF EXISTS `environment`")
      connection.execSQL("DROP TABLE IF EXISTS `file_sorting`")
      connection.execSQL("DROP TABLE IF EXISTS `file_system_entry`")
      connection.execSQL("DROP TABLE IF EXISTS `photo_backup_settings`")
      connection.execSQL("DROP TABLE IF EXISTS `presentation`")
      connection.execSQL("DROP TABLE IF EXISTS `settings`")
      connection.execSQL("DROP TABLE IF EXISTS `thumbnail`")
      connection.execSQL("DROP TABLE IF EXISTS `trash`")
      connection.execSQL("DROP TABLE IF EXISTS `user`")
      connection.execSQL("DROP TABLE IF EXISTS `volume`")
      connection.execSQL("DROP TABLE IF EXISTS `workspace`")
      connection.execSQL("DROP VIEW IF EXISTS `file_system_entry_and_all_detail`")
      connection.execSQL("DROP VIEW IF EXISTS `file_system_entry_filtered`")
      connection.execSQL("DROP VIEW IF EXISTS `trash_and_all_detail`")
    }

    // Nothing runs here after createAllTables on a new file; any seeding of rows would belong in
    // this method.
    public override fun onCreate(connection: SQLiteConnection) {
    }

    public override fun onOpen(connection: SQLiteConnection) {
      connection.execSQL("PRAGMA foreign_keys = ON")
      this@MainDatabase_Impl.internalInitInvalidationTracker(connection)
    }

    // Room's full-text-search sync triggers are dropped before any migration runs. This schema
    // declares no FTS tables, which matches the empty shadow-table map in
    // createInvalidationTracker.
    public override fun onPreMigrate(connection: SQLiteConnection) {
      dropFtsSyncTriggers(connection)
    }

    // No step follows the migrations here. onValidateSchema is what checks their result.
    public override fun onPostMigrate(connection: SQLiteConnection) {
    }

    // Room calls this after migrations and treats isValid = false as fatal, raising an error that
    // carries expectedFoundMsg. For each table it builds the expected columns, foreign keys and
    // indices, then compares them with what TableInfo.read finds in the file. The first mismatch
    // returns at once, so later tables are not checked. Tables follow the order of
    // createAllTables, and the three views come last.
    public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
      // LinkedHashMap keeps insertion order, so the Expected text lists columns as declared. The
      // comparison goes by name key, so each key must be the exact column name SQLite reports.
      val _columnsAccount: MutableMap<String, TableInfo.Column> =
          LinkedHashMap<String, TableInfo.Column>().apply {
        // primaryKeyPosition 0 means the column is not part of the key; id below has 1 as the only
        // key column. notNull true mirrors NOT NULL in the CREATE statement, so a migration that
        // left this column nullable fails the comparison.
        this["account_available_storage_amount_in_bytes"] = TableInfo.Column(
            name = "account_available_storage_amount_in_bytes",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["account_has_subscriptions"] = TableInfo.Column(
            name = "account_has_subscriptions",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        // account_referral_id is the only nullable account column, matching its TEXT declaration
        // without NOT NULL.
        this["account_referral_id"] = TableInfo.Column(
            name = "account_referral_id",
            type = "TEXT",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["account_remote_id"] = TableInfo.Column(
            name = "account_remote_id",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["account_used_storage_amount_in_bytes"] = TableInfo.Column(
            name = "account_used_storage_amount_in_bytes",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["account_user_id"] = TableInfo.Column(
            name = "account_user_id",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["id"] = TableInfo.Column(
            name = "id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
      }
      // The expected foreign key must match in target table, both actions and both column lists. A
      // migration that recreated account with ON DELETE SET NULL, or pointed it at user_id, would
      // fail here even with identical columns.
      val _foreignKeysAccount: MutableSet<TableInfo.ForeignKey> =
          mutableSetOf<TableInfo.ForeignKey>().apply {
        add(
          TableInfo.ForeignKey(
            referenceTable = "user",
            onDelete = "CASCADE",
            onUpdate = "NO ACTION",
            columnNames = listOf("account_user_id"),
            referenceColumnNames = listOf("user_remote_id"),
          )
        )
      }
      // Both unique indices are expected with their exact names. orders lists ASC for each column
      // because CREATE INDEX without an explicit order sorts ascending.
      val _indicesAccount: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>().apply {
        add(
          TableInfo.Index(
            name = "index_account_account_remote_id",
            unique = true,
            columns = listOf("account_remote_id"),
            orders = listOf("ASC"),
          )
        )
        add(
          TableInfo.Index(
            name = "index_account_account_user_id",
            unique = true,
            columns = listOf("account_user_id"),
            orders = listOf("ASC"),
          )
        )
      }
      // The expected table combines the three parts above under the name account; equals compares
      // all of them.
      val _infoAccount: TableInfo = TableInfo(
        name = "account",
        columns = _columnsAccount,
        foreignKeys = _foreignKeysAccount,
        indices = _indicesAccount,
      )
      val _existingAccount: TableInfo = TableInfo.read(connection, "account")
      // Any difference fails the table. For example, a file whose account table lacks
      // index_account_account_user_id reads back with one index instead of two and returns invalid
      // here.
      if (!_infoAccount.equals(_existingAccount)) {
        // The message names the table and an entity class, then prints the expected and found
        // TableInfo, so the log shows which column, key or index differs.
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "account(com.cyrelor.android.modules.database.domain.model.AccountEntity).\n Expected:\n" +
              _infoAccount + "\n Found:\n" + _existingAccount,
        )
      }
      // Here the single column with primaryKeyPosition 1 is the TEXT record id, not an integer id.
      val _columnsBackgroundWork: MutableMap<String, TableInfo.Column> =
          LinkedHashMap<String, TableInfo.Column>().apply {
        this["background_work_mutable_record_id"] = TableInfo.Column(
            name = "background_work_mutable_record_id",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["background_work_status"] = TableInfo.Column(
            name = "background_work_status",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["background_work_type"] = TableInfo.Column(
            name = "background_work_type",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
      }
      val _foreignKeysBackgroundWork: MutableSet<TableInfo.ForeignKey> =
          mutableSetOf<TableInfo.ForeignKey>().apply {
        add(
          TableInfo.ForeignKey(
            referenceTable = "file_system_entry",
            onDelete = "CASCADE",
            onUpdate = "NO ACTION",
            columnNames = listOf("background_work_mutable_record_id"),
            referenceColumnNames = listOf("file_system_entry_mutable_record_id"),
          )
        )
      }
      // An empty index set is still compared. The found table must have no indices made by CREATE
      // INDEX. The implicit one behind the TEXT primary key is not reported, so it does not count.
      val _indicesBackgroundWork: MutableSet<TableInfo.Index> =
          mutableSetOf<TableInfo.Index>().apply {
      }
      val _infoBackgroundWork: TableInfo = TableInfo(
        name = "background_work",
        columns = _columnsBackgroundWork,
        foreignKeys = _foreignKeysBackgroundWork,
        indices = _indicesBackgroundWork,
      )
      val _existingBackgroundWork: TableInfo = TableInfo.read(connection, "background_work")
      if (!_infoBackgroundWork.equals(_existingBackgroundWork)) {
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "background_work(com.cyrelor.android.modules.database.domain.model.BackgroundWorkEntity).\n Expected:\n" +
              _infoBackgroundWork + "\n Found:\n" + _existingBackgroundWork,
        )
      }
      // The AUTOINCREMENT key shows up as an INTEGER primary-key column. AUTOINCREMENT itself is
      // not part of the TableInfo comparison.
      val _columnsCloudAssetMetadataItem: MutableMap<String, TableInfo.Column> =
          LinkedHashMap<String, TableInfo.Column>().apply {
        this["cloud_asset_metadata_item_id"] = TableInfo.Column(
            name = "cloud_asset_metadata_item_id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["cloud_asset_metadata_item_directory_mutable_record_id"] = TableInfo.Column(
            name = "cloud_asset_metadata_item_directory_mutable_record_id",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["cloud_asset_metadata_item_cloud_asset_identifier"] = TableInfo.Column(
            name = "cloud_asset_metadata_item_cloud_asset_identifier",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["cloud_asset_metadata_item_file_extension"] = TableInfo.Column(
            name = "cloud_asset_metadata_item_file_extension",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["cloud_asset_metadata_item_file_size"] = TableInfo.Column(
            name = "cloud_asset_metadata_item_file_size",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["cloud_asset_metadata_item_file_type"] = TableInfo.Column(
            name = "cloud_asset_metadata_item_file_type",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        // The date and both coordinates are REAL. Only latitude and longitude may be NULL.
        this["cloud_asset_metadata_item_creation_date"] = TableInfo.Column(
            name = "cloud_asset_metadata_item_creation_date",
            type = "REAL",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["cloud_asset_metadata_item_location_latitude"] = TableInfo.Column(
            name = "cloud_asset_metadata_item_location_latitude",
            type = "REAL",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["cloud_asset_metadata_item_location_longitude"] = TableInfo.Column(
            name = "cloud_asset_metadata_item_location_longitude",
            type = "REAL",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
      }
      val _foreignKeysCloudAssetMetadataItem: MutableSet<TableInfo.ForeignKey> =
          mutableSetOf<TableInfo.ForeignKey>().apply {
        add(
          TableInfo.ForeignKey(
            referenceTable = "file_system_entry",
            onDelete = "CASCADE",
            onUpdate = "NO ACTION",
            columnNames = listOf("cloud_asset_metadata_item_directory_mutable_record_id"),
            referenceColumnNames = listOf("file_system_entry_mutable_record_id"),
          )
        )
      }
      // One composite unique index is expected. Columns and orders are matched by position, so the
      // directory record id must come before the asset identifier, as in the CREATE INDEX
      // statement.
      val _indicesCloudAssetMetadataItem: MutableSet<TableInfo.Index> =
          mutableSetOf<TableInfo.Index>().apply {
        add(
          TableInfo.Index(
            name =
                "index_cloud_asset_metadata_item_cloud_asset_metadata_item_directory_mutable_record_id_cloud_asset_metadata_item_cloud_asset_identifier",
            unique = true,
            columns = listOf("cloud_asset_metadata_item_directory_mutable_record_id",
                "cloud_asset_metadata_item_cloud_asset_identifier"),
            orders = listOf("ASC", "ASC"),
          )
        )
      }
      val _infoCloudAssetMetadataItem: TableInfo = TableInfo(
        name = "cloud_asset_metadata_item",
        columns = _columnsCloudAssetMetadataItem,
        foreignKeys = _foreignKeysCloudAssetMetadataItem,
        indices = _indicesCloudAssetMetadataItem,
      )
      val _existingCloudAssetMetadataItem: TableInfo =
          TableInfo.read(connection, "cloud_asset_metadata_item")
      if (!_infoCloudAssetMetadataItem.equals(_existingCloudAssetMetadataItem)) {
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "cloud_asset_metadata_item(com.cyrelor.android.modules.database.domain.model.CloudAssetMetadataItemEntity).\n Expected:\n" +
              _infoCloudAssetMetadataItem + "\n Found:\n" + _existingCloudAssetMetadataItem,
        )
      }
      // The four columns declared with DEFAULT '' in createAllTables must report that same default
      // text. The others must have none.
      val _columnsEnvironment: MutableMap<String, TableInfo.Column> =
          LinkedHashMap<String, TableInfo.Column>().apply {
        this["environment_analytics_token"] = TableInfo.Column(
            name = "environment_analytics_token",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["environment_helper_node_url"] = TableInfo.Column(
            name = "environment_helper_node_url",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        // defaultValue holds the default's SQL source, as written after DEFAULT in the CREATE
        // statement. A column added by a migration with no DEFAULT clause, or with a different
        // one, fails this comparison.
        this["environment_mutable_platform_url"] = TableInfo.Column(
            name = "environment_mutable_platform_url",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = "''",
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["environment_payment_url"] = TableInfo.Column(
            name = "environment_payment_url",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["environment_platform_url"] = TableInfo.Column(
            name = "environment_platform_url",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["environment_user_profile_url"] = TableInfo.Column(
            name = "environment_user_profile_url",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = "''",
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["environment_zitadel_client_id"] = TableInfo.Column(
            name = "environment_zitadel_client_id",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = "''",
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["environment_zitadel_domain"] = TableInfo.Column(
            name = "environment_zitadel_domain",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = "''",
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["id"] = TableInfo.Column(
            name = "id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
      }
      // environment has no foreign keys or indices, and an existing file must not have gained any.
      val _foreignKeysEnvironment: MutableSet<TableInfo.ForeignKey> =
          mutableSetOf<TableInfo.ForeignKey>().apply {
      }
      val _indicesEnvironment: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>().apply {
      }
      val _infoEnvironment: TableInfo = TableInfo(
        name = "environment",
        columns = _columnsEnvironment,
        foreignKeys = _foreignKeysEnvironment,
        indices = _indicesEnvironment,
      )
      val _existingEnvironment: TableInfo = TableInfo.read(connection, "environment")
      if (!_infoEnvironment.equals(_existingEnvironment)) {
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "environment(com.cyrelor.android.modules.database.domain.model.EnvironmentEntity).\n Expected:\n" +
              _infoEnvironment + "\n Found:\n" + _existingEnvironment,
        )
      }
      // The sorting rule is nullable, and only id carries a key position.
      val _columnsFileSorting: MutableMap<String, TableInfo.Column> =
          LinkedHashMap<String, TableInfo.Column>().apply {
        this["file_sorting_file_sorting_rule"] = TableInfo.Column(
            name = "file_sorting_file_sorting_rule",
            type = "TEXT",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["id"] = TableInfo.Column(
            name = "id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
      }
      val _foreignKeysFileSorting: MutableSet<TableInfo.ForeignKey> =
          mutableSetOf<TableInfo.ForeignKey>().apply {
      }
      val _indicesFileSorting: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>().apply {
      }
      val _infoFileSorting: TableInfo = TableInfo(
        name = "file_sorting",
        columns = _columnsFileSorting,
        foreignKeys = _foreignKeysFileSorting,
        indices = _indicesFileSorting,
      )
      val _existingFileSorting: TableInfo = TableInfo.read(connection, "file_sorting")
      if (!_infoFileSorting.equals(_existingFileSorting)) {
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "file_sorting(com.cyrelor.android.modules.database.domain.model.FileSortingEntity).\n Expected:\n" +
              _infoFileSorting + "\n Found:\n" + _existingFileSorting,
        )
      }
      // The order of entries in this map does not need to match the CREATE statement, because
      // columns are compared by name.
      val _columnsFileSystemEntry: MutableMap<String, TableInfo.Column> =
          LinkedHashMap<String, TableInfo.Column>().apply {
        this["file_system_entry_id"] = TableInfo.Column(
            name = "file_system_entry_id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["file_system_entry_last_update_date_time"] = TableInfo.Column(
            name = "file_system_entry_last_update_date_time",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["file_system_entry_mutable_record_id"] = TableInfo.Column(
            name = "file_system_entry_mutable_record_id",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        // The expected default is the literal text false, as in DEFAULT false in createAllTables.
        // Both flag columns need that exact default in a migrated file.
        this["file_system_entry_is_local_only"] = TableInfo.Column(
            name = "file_system_entry_is_local_only",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = "false",
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["file_system_entry_is_trashed"] = TableInfo.Column(
            name = "file_system_entry_is_trashed",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = "false",
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["file_system_entry_parent_directory_id"] = TableInfo.Column(
            name = "file_system_entry_parent_directory_id",
            type = "INTEGER",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["file_system_entry_name"] = TableInfo.Column(
            name = "file_system_entry_name",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["file_system_entry_parent_volume_id"] = TableInfo.Column(
            name = "file_system_entry_parent_volume_id",
            type = "INTEGER",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["file_system_entry_path"] = TableInfo.Column(
            name = "file_system_entry_path",
            type = "TEXT",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["file_system_entry_size_in_bytes"] = TableInfo.Column(
            name = "file_system_entry_size_in_bytes",
            type = "INTEGER",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["file_system_entry_type"] = TableInfo.Column(
            name = "file_system_entry_type",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["file_system_entry_cloud_asset_metadata_cloud_asset_identifier"] = TableInfo.Column(
            name = "file_system_entry_cloud_asset_metadata_cloud_asset_identifier",
            type = "TEXT",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["file_system_entry_cloud_asset_metadata_file_extension"] = TableInfo.Column(
            name = "file_system_entry_cloud_asset_metadata_file_extension",
            type = "TEXT",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["file_system_entry_cloud_asset_metadata_file_size"] = TableInfo.Column(
            name = "file_system_entry_cloud_asset_metadata_file_size",
            type = "INTEGER",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["file_system_entry_cloud_asset_metadata_file_type"] = TableInfo.Column(
            name = "file_system_entry_cloud_asset_metadata_file_type",
            type = "TEXT",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["file_system_entry_cloud_asset_metadata_creation_date"] = TableInfo.Column(
            name = "file_system_entry_cloud_asset_metadata_creation_date",
            type = "REAL",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["file_system_entry_cloud_asset_metadata_location_latitude"] = TableInfo.Column(
            name = "file_system_entry_cloud_asset_metadata_location_latitude",
            type = "REAL",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["file_system_entry_cloud_asset_metadata_location_longitude"] = TableInfo.Column(
            name = "file_system_entry_cloud_asset_metadata_location_longitude",
            type = "REAL",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
      }
      // Both foreign keys are required. The self-reference appears with referenceTable
      // file_system_entry, and the volume one with volume, each with CASCADE on delete.
      val _foreignKeysFileSystemEntry: MutableSet<TableInfo.ForeignKey> =
          mutableSetOf<TableInfo.ForeignKey>().apply {
        add(
          TableInfo.ForeignKey(
            referenceTable = "volume",
            onDelete = "CASCADE",
            onUpdate = "NO ACTION",
            columnNames = listOf("file_system_entry_parent_volume_id"),
            referenceColumnNames = listOf("volume_id"),
          )
        )
        add(
          TableInfo.ForeignKey(
            referenceTable = "file_system_entry",
            onDelete = "CASCADE",
            onUpdate = "NO ACTION",
            columnNames = listOf("file_system_entry_parent_directory_id"),
            referenceColumnNames = listOf("file_system_entry_id"),
          )
        )
      }
      // Three indices are expected: the unique record-id index that the detail tables' foreign
      // keys depend on, and the two non-unique parent indices.
      val _indicesFileSystemEntry: MutableSet<TableInfo.Index> =
          mutableSetOf<TableInfo.Index>().apply {
        add(
          TableInfo.Index(
            name = "index_file_system_entry_file_system_entry_mutable_record_id",
            unique = true,
            columns = listOf("file_system_entry_mutable_record_id"),
            orders = listOf("ASC"),
          )
        )
        add(
          TableInfo.Index(
            name = "index_file_system_entry_file_system_entry_parent_directory_id",
            unique = false,
            columns = listOf("file_system_entry_parent_directory_id"),
            orders = listOf("ASC"),
          )
        )
        add(
          TableInfo.Index(
            name = "index_file_system_entry_file_system_entry_parent_volume_id",
            unique = false,
            columns = listOf("file_system_entry_parent_volume_id"),
            orders = listOf("ASC"),
          )
        )
      }
      val _infoFileSystemEntry: TableInfo = TableInfo(
        name = "file_system_entry",
        columns = _columnsFileSystemEntry,
        foreignKeys = _foreignKeysFileSystemEntry,
        indices = _indicesFileSystemEntry,
      )
      val _existingFileSystemEntry: TableInfo = TableInfo.read(connection, "file_system_entry")
      if (!_infoFileSystemEntry.equals(_existingFileSystemEntry)) {
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "file_system_entry(com.cyrelor.android.modules.database.domain.model.FileSystemEntryEntity).\n Expected:\n" +
              _infoFileSystemEntry + "\n Found:\n" + _existingFileSystemEntry,
        )
      }
      // Despite the PelriLorSettings variable names, this block checks the photo_backup_settings
      // table. The same naming continues through its foreign key, index and read steps below.
      val _columnsPelriLorSettings: MutableMap<String, TableInfo.Column> =
          LinkedHashMap<String, TableInfo.Column>().apply {
        this["photo_backup_settings_directory_mutable_record_id"] = TableInfo.Column(
            name = "photo_backup_settings_directory_mutable_record_id",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["photo_backup_settings_photo_backup_enabled"] = TableInfo.Column(
            name = "photo_backup_settings_photo_backup_enabled",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["photo_backup_settings_mobile_data_enabled"] = TableInfo.Column(
            name = "photo_backup_settings_mobile_data_enabled",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["id"] = TableInfo.Column(
            name = "id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
      }
      val _foreignKeysPelriLorSettings: MutableSet<TableInfo.ForeignKey> =
          mutableSetOf<TableInfo.ForeignKey>().apply {
        add(
          TableInfo.ForeignKey(
            referenceTable = "file_system_entry",
            onDelete = "CASCADE",
            onUpdate = "NO ACTION",
            columnNames = listOf("photo_backup_settings_directory_mutable_record_id"),
            referenceColumnNames = listOf("file_system_entry_mutable_record_id"),
          )
        )
      }
      val _indicesPelriLorSettings: MutableSet<TableInfo.Index> =
          mutableSetOf<TableInfo.Index>().apply {
        add(
          TableInfo.Index(
            name =
                "index_photo_backup_settings_photo_backup_settings_directory_mutable_record_id",
            unique = true,
            columns = listOf("photo_backup_settings_directory_mutable_record_id"),
            orders = listOf("ASC"),
          )
        )
      }
      // The table name given here, photo_backup_settings, is what TableInfo.read uses and what
      // equals compares; the variable name plays no part.
      val _infoPelriLorSettings: TableInfo = TableInfo(
        name = "photo_backup_settings",
        columns = _columnsPelriLorSettings,
        foreignKeys = _foreignKeysPelriLorSettings,
        indices = _indicesPelriLorSettings,
      )
      val _existingPelriLorSettings: TableInfo =
          TableInfo.read(connection, "photo_backup_settings")
      if (!_infoPelriLorSettings.equals(_existingPelriLorSettings)) {
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "photo_backup_settings(com.cyrelor.android.modules.database.domain.model.PelriLorSettingsEntity).\n Expected:\n" +
              _infoPelriLorSettings + "\n Found:\n" + _existingPelriLorSettings,
        )
      }
      // presentation expects only a nullable mode and its integer key.
      val _columnsPresentation: MutableMap<String, TableInfo.Column> =
          LinkedHashMap<String, TableInfo.Column>().apply {
        this["presentation_mode"] = TableInfo.Column(
            name = "presentation_mode",
            type = "TEXT",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["id"] = TableInfo.Column(
            name = "id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
      }
      val _foreignKeysPresentation: MutableSet<TableInfo.ForeignKey> =
          mutableSetOf<TableInfo.ForeignKey>().apply {
      }
      val _indicesPresentation: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>().apply {
      }
      val _infoPresentation: TableInfo = TableInfo(
        name = "presentation",
        columns = _columnsPresentation,
        foreignKeys = _foreignKeysPresentation,
        indices = _indicesPresentation,
      )
      val _existingPresentation: TableInfo = TableInfo.read(connection, "presentation")
      if (!_infoPresentation.equals(_existingPresentation)) {
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "presentation(com.cyrelor.android.modules.database.domain.model.PresentationModeEntity).\n Expected:\n" +
              _infoPresentation + "\n Found:\n" + _existingPresentation,
        )
      }
      // settings expects one non-null INTEGER flag and its integer key.
      val _columnsSettings: MutableMap<String, TableInfo.Column> =
          LinkedHashMap<String, TableInfo.Column>().apply {
        this["settings_is_mobile_contribution_enabled"] = TableInfo.Column(
            name = "settings_is_mobile_contribution_enabled",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["id"] = TableInfo.Column(
            name = "id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
      }
      val _foreignKeysSettings: MutableSet<TableInfo.ForeignKey> =
          mutableSetOf<TableInfo.ForeignKey>().apply {
      }
      val _indicesSettings: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>().apply {
      }
      val _infoSettings: TableInfo = TableInfo(
        name = "settings",
        columns = _columnsSettings,
        foreignKeys = _foreignKeysSettings,
        indices = _indicesSettings,
      )
      val _existingSettings: TableInfo = TableInfo.read(connection, "settings")
      if (!_infoSettings.equals(_existingSettings)) {
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "settings(com.cyrelor.android.modules.database.domain.model.SettingsEntity).\n Expected:\n" +
              _infoSettings + "\n Found:\n" + _existingSettings,
        )
      }
      // thumbnail expects five columns: the key, the entry's record id, the update time, the
      // nullable content id and the path.
      val _columnsThumbnail: MutableMap<String, TableInfo.Column> =
          LinkedHashMap<String, TableInfo.Column>().apply {
        this["thumbnail_id"] = TableInfo.Column(
            name = "thumbnail_id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["thumbnail_file_system_entry_mutable_record_id"] = TableInfo.Column(
            name = "thumbnail_file_system_entry_mutable_record_id",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["thumbnail_last_update_date_time"] = TableInfo.Column(
            name = "thumbnail_last_update_date_time",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["thumbnail_content_id"] = TableInfo.Column(
            name = "thumbnail_content_id",
            type = "TEXT",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["thumbnail_path"] = TableInfo.Column(
            name = "thumbnail_path",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
      }
      val _foreignKeysThumbnail: MutableSet<TableInfo.ForeignKey> =
          mutableSetOf<TableInfo.ForeignKey>().apply {
        add(
          TableInfo.ForeignKey(
            referenceTable = "file_system_entry",
            onDelete = "CASCADE",
            onUpdate = "NO ACTION",
            columnNames = listOf("thumbnail_file_system_entry_mutable_record_id"),
            referenceColumnNames = listOf("file_system_entry_mutable_record_id"),
          )
        )
      }
      // The two thumbnail indices differ in uniqueness. The check fails if a migration made the
      // content id index unique or the entry index non-unique.
      val _indicesThumbnail: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>().apply {
        add(
          TableInfo.Index(
            name = "index_thumbnail_thumbnail_content_id",
            unique = false,
            columns = listOf("thumbnail_content_id"),
            orders = listOf("ASC"),
          )
        )
        add(
          TableInfo.Index(
            name = "index_thumbnail_thumbnail_file_system_entry_mutable_record_id",
            unique = true,
            columns = listOf("thumbnail_file_system_entry_mutable_record_id"),
            orders = listOf("ASC"),
          )
        )
      }
      val _infoThumbnail: TableInfo = TableInfo(
        name = "thumbnail",
        columns = _columnsThumbnail,
        foreignKeys = _foreignKeysThumbnail,
        indices = _indicesThumbnail,
      )
      val _existingThumbnail: TableInfo = TableInfo.read(connection, "thumbnail")
      if (!_infoThumbnail.equals(_existingThumbnail)) {
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "thumbnail(com.cyrelor.android.modules.database.domain.model.ThumbnailEntity).\n Expected:\n" +
              _infoThumbnail + "\n Found:\n" + _existingThumbnail,
        )
      }
      // trash expects its key, update time, record id and workspace parent, all NOT NULL.
      val _columnsTrash: MutableMap<String, TableInfo.Column> =
          LinkedHashMap<String, TableInfo.Column>().apply {
        this["trash_id"] = TableInfo.Column(
            name = "trash_id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["trash_last_update_date_time"] = TableInfo.Column(
            name = "trash_last_update_date_time",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["trash_mutable_record_id"] = TableInfo.Column(
            name = "trash_mutable_record_id",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["trash_parent_id"] = TableInfo.Column(
            name = "trash_parent_id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
      }
      val _foreignKeysTrash: MutableSet<TableInfo.ForeignKey> =
          mutableSetOf<TableInfo.ForeignKey>().apply {
        add(
          TableInfo.ForeignKey(
            referenceTable = "workspace",
            onDelete = "CASCADE",
            onUpdate = "NO ACTION",
            columnNames = listOf("trash_parent_id"),
            referenceColumnNames = listOf("workspace_id"),
          )
        )
      }
      val _indicesTrash: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>().apply {
        add(
          TableInfo.Index(
            name = "index_trash_trash_mutable_record_id",
            unique = true,
            columns = listOf("trash_mutable_record_id"),
            orders = listOf("ASC"),
          )
        )
        add(
          TableInfo.Index(
            name = "index_trash_trash_parent_id",
            unique = false,
            columns = listOf("trash_parent_id"),
            orders = listOf("ASC"),
          )
        )
      }
      val _infoTrash: TableInfo = TableInfo(
        name = "trash",
        columns = _columnsTrash,
        foreignKeys = _foreignKeysTrash,
        indices = _indicesTrash,
      )
      val _existingTrash: TableInfo = TableInfo.read(connection, "trash")
      if (!_infoTrash.equals(_existingTrash)) {
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "trash(com.cyrelor.android.modules.database.domain.model.TrashEntity).\n Expected:\n" +
              _infoTrash + "\n Found:\n" + _existingTrash,
        )
      }
      // user expects the local AUTOINCREMENT key plus the profile fields, with only the remote id
      // and the email-verified flag NOT NULL.
      val _columnsUser: MutableMap<String, TableInfo.Column> =
          LinkedHashMap<String, TableInfo.Column>().apply {
        this["user_id"] = TableInfo.Column(
            name = "user_id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["user_remote_id"] = TableInfo.Column(
            name = "user_remote_id",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["user_avatar_url"] = TableInfo.Column(
            name = "user_avatar_url",
            type = "TEXT",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["user_email"] = TableInfo.Column(
            name = "user_email",
            type = "TEXT",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["user_is_email_verified"] = TableInfo.Column(
            name = "user_is_email_verified",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["user_first_name"] = TableInfo.Column(
            name = "user_first_name",
            type = "TEXT",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["user_name"] = TableInfo.Column(
            name = "user_name",
            type = "TEXT",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
      }
      val _foreignKeysUser: MutableSet<TableInfo.ForeignKey> =
          mutableSetOf<TableInfo.ForeignKey>().apply {
      }
      // This unique index must exist for account's foreign key to user_remote_id to be accepted by
      // SQLite, so its absence fails validation here as well.
      val _indicesUser: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>().apply {
        add(
          TableInfo.Index(
            name = "index_user_user_remote_id",
            unique = true,
            columns = listOf("user_remote_id"),
            orders = listOf("ASC"),
          )
        )
      }
      val _infoUser: TableInfo = TableInfo(
        name = "user",
        columns = _columnsUser,
        foreignKeys = _foreignKeysUser,
        indices = _indicesUser,
      )
      val _existingUser: TableInfo = TableInfo.read(connection, "user")
      if (!_infoUser.equals(_existingUser)) {
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "user(com.cyrelor.android.modules.database.domain.model.UserEntity).\n Expected:\n" +
              _infoUser + "\n Found:\n" + _existingUser,
        )
      }
      // volume expects its key, update time, record id, workspace parent and name, all NOT NULL.
      val _columnsVolume: MutableMap<String, TableInfo.Column> =
          LinkedHashMap<String, TableInfo.Column>().apply {
        this["volume_id"] = TableInfo.Column(
            name = "volume_id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["volume_last_update_date_time"] = TableInfo.Column(
            name = "volume_last_update_date_time",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["volume_mutable_record_id"] = TableInfo.Column(
            name = "volume_mutable_record_id",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["volume_parent_id"] = TableInfo.Column(
            name = "volume_parent_id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["volume_name"] = TableInfo.Column(
            name = "volume_name",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
      }
      val _foreignKeysVolume: MutableSet<TableInfo.ForeignKey> =
          mutableSetOf<TableInfo.ForeignKey>().apply {
        add(
          TableInfo.ForeignKey(
            referenceTable = "workspace",
            onDelete = "CASCADE",
            onUpdate = "NO ACTION",
            columnNames = listOf("volume_parent_id"),
            referenceColumnNames = listOf("workspace_id"),
          )
        )
      }
      val _indicesVolume: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>().apply {
        add(
          TableInfo.Index(
            name = "index_volume_volume_mutable_record_id",
            unique = true,
            columns = listOf("volume_mutable_record_id"),
            orders = listOf("ASC"),
          )
        )
        add(
          TableInfo.Index(
            name = "index_volume_volume_parent_id",
            unique = false,
            columns = listOf("volume_parent_id"),
            orders = listOf("ASC"),
          )
        )
      }
      val _infoVolume: TableInfo = TableInfo(
        name = "volume",
        columns = _columnsVolume,
        foreignKeys = _foreignKeysVolume,
        indices = _indicesVolume,
      )
      val _existingVolume: TableInfo = TableInfo.read(connection, "volume")
      if (!_infoVolume.equals(_existingVolume)) {
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "volume(com.cyrelor.android.modules.database.domain.model.VolumeEntity).\n Expected:\n" +
              _infoVolume + "\n Found:\n" + _existingVolume,
        )
      }
      // workspace expects three NOT NULL columns and no foreign keys.
      val _columnsWorkspace: MutableMap<String, TableInfo.Column> =
          LinkedHashMap<String, TableInfo.Column>().apply {
        this["workspace_id"] = TableInfo.Column(
            name = "workspace_id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["workspace_last_update_date_time"] = TableInfo.Column(
            name = "workspace_last_update_date_time",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
        this["workspace_mutable_record_id"] = TableInfo.Column(
            name = "workspace_mutable_record_id",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY,
        )
      }
      val _foreignKeysWorkspace: MutableSet<TableInfo.ForeignKey> =
          mutableSetOf<TableInfo.ForeignKey>().apply {
      }
      val _indicesWorkspace: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>().apply {
        add(
          TableInfo.Index(
            name = "index_workspace_workspace_mutable_record_id",
            unique = true,
            columns = listOf("workspace_mutable_record_id"),
            orders = listOf("ASC"),
          )
        )
      }
      val _infoWorkspace: TableInfo = TableInfo(
        name = "workspace",
        columns = _columnsWorkspace,
        foreignKeys = _foreignKeysWorkspace,
        indices = _indicesWorkspace,
      )
      val _existingWorkspace: TableInfo = TableInfo.read(connection, "workspace")
      if (!_infoWorkspace.equals(_existingWorkspace)) {
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "workspace(com.cyrelor.android.modules.database.domain.model.WorkspaceEntity).\n Expected:\n" +
              _infoWorkspace + "\n Found:\n" + _existingWorkspace,
        )
      }
      // Views are checked by their stored CREATE statement only. ViewInfo.read takes the SQL text
      // SQLite saved, and equality compares name and text. This string must match createAllTables
      // character for character, line breaks and indentation included.
      val _infoFileSystemEntryAndAllDetail: ViewInfo = ViewInfo(
        name = "file_system_entry_and_all_detail",
        sql =
            "CREATE VIEW `file_system_entry_and_all_detail` AS SELECT *\n        FROM file_system_entry\n        LEFT JOIN background_work\n            ON background_work_mutable_record_id = file_system_entry_mutable_record_id\n        LEFT JOIN thumbnail\n            ON thumbnail_file_system_entry_mutable_record_id = file_system_entry_mutable_record_id",
      )
      val _existingFileSystemEntryAndAllDetail: ViewInfo =
          ViewInfo.read(connection, "file_system_entry_and_all_detail")
      if (!_infoFileSystemEntryAndAllDetail.equals(_existingFileSystemEntryAndAllDetail)) {
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "file_system_entry_and_all_detail(com.cyrelor.android.modules.database.domain.model.FileSystemEntryAndAllDetailView).\n Expected:\n" +
              _infoFileSystemEntryAndAllDetail + "\n Found:\n" + _existingFileSystemEntryAndAllDetail,
        )
      }
      // The expected SQL repeats the GLOB expression in ORDER BY as createAllTables does.
      // Rewriting it to use the alias would break the match with files already created.
      val _infoFileSystemEntryFiltered: ViewInfo = ViewInfo(
        name = "file_system_entry_filtered",
        sql =
            "CREATE VIEW `file_system_entry_filtered` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 0\n        ORDER BY\n            file_system_entry_type ASC,\n            file_system_entry_name GLOB '[^A-z0-9]' DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC",
      )
      val _existingFileSystemEntryFiltered: ViewInfo =
          ViewInfo.read(connection, "file_system_entry_filtered")
      if (!_infoFileSystemEntryFiltered.equals(_existingFileSystemEntryFiltered)) {
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "file_system_entry_filtered(com.cyrelor.android.modules.database.domain.model.FileSystemEntryFilteredView).\n Expected:\n" +
              _infoFileSystemEntryFiltered + "\n Found:\n" + _existingFileSystemEntryFiltered,
        )
      }
      // The trailing space after ORDER BY must stay, since ViewInfo compares the text exactly
      // against what createAllTables stored.
      val _infoTrashAndAllDetail: ViewInfo = ViewInfo(
        name = "trash_and_all_detail",
        sql =
            "CREATE VIEW `trash_and_all_detail` AS SELECT *,\n            CAST(file_system_entry_name AS NUMBER) AS file_system_entry_name_as_number,\n            file_system_entry_name GLOB '[^A-z0-9]' AS file_system_entry_name_starts_with_non_alphanumerical_character\n        FROM file_system_entry_and_all_detail\n        WHERE file_system_entry_is_trashed = 1\n        ORDER BY \n            file_system_entry_type ASC,\n            file_system_entry_name_starts_with_non_alphanumerical_character DESC,\n            CASE\n                WHEN file_system_entry_name_as_number != 0\n                    THEN file_system_entry_name_as_number\n                ELSE\n                    file_system_entry_name COLLATE NOCASE\n            END ASC",
      )
      val _existingTrashAndAllDetail: ViewInfo = ViewInfo.read(connection, "trash_and_all_detail")
      if (!_infoTrashAndAllDetail.equals(_existingTrashAndAllDetail)) {
        return ValidationResult(
          isValid = false,
          expectedFoundMsg = "trash_and_all_detail(com.cyrelor.android.modules.database.domain.model.TrashAndAllDetailView).\n Expected:\n" +
              _infoTrashAndAllDetail + "\n Found:\n" + _existingTrashAndAllDetail,
        )
      }
      // Reached only when all fourteen tables and all three views matched.
      return ValidationResult(true, null)
    }
  }

  /**
   * Each getter reads its Lazy field, which builds the DAO on the first call. It returns that DAO
   * under the interface MainDatabase declares, so callers see WorkSource<AccountEntity> here, not
   * AccountDao.
   */
  public override fun accountDao(): WorkSource<AccountEntity> {
    val _result = accountDao.value
    return _result
  }

  public override fun backgroundWorkDao(): UploadWorkOperations {
    val _result = backgroundWorkDao.value
    return _result
  }

  public override fun cloudAssetMetadataItemDao(): GroupedProcessor {
    val _result = cloudAssetMetadataItemDao.value
    return _result
  }

  public override fun environmentDao(): StartableWork {
    val _result = environmentDao.value
    return _result
  }

  public override fun fileSortingDao(): FileSortingDao {
    val _result = fileSortingDao.value
    return _result
  }

  /**
   * fileSystemEntryDao() and fileSystemEntryFilteredDao() return different objects. The first
   * returns the aliased FileSystemEntryDao_Impl as RecordRepository; the second returns a
   * FileSystemEntryDao as FileSystemFlows.
   */
  public override fun fileSystemEntryDao(): RecordRepository {
    val _result = fileSystemEntryDao.value
    return _result
  }

  public override fun fileSystemEntryFilteredDao(): FileSystemFlows {
    val _result = fileSystemEntryFilteredDao.value
    return _result
  }

  public override fun pelriLorSettingsDao(): WorkStateSource {
    val _result = pelriLorSettingsDao.value
    return _result
  }

  public override fun presentationDao(): PresentationDao {
    val _result = presentationDao.value
    return _result
  }

  /**
   * SettingsDao is exposed through the generic FlowStartableWork interface with UserSettings as
   * its type argument.
   */
  public override fun settingsDao(): FlowStartableWork<UserSettings> {
    val _result = settingsDao.value
    return _result
  }

  public override fun thumbnailDao(): StringWorkOperation {
    val _result = thumbnailDao.value
    return _result
  }

  public override fun trashDao(): RecordWorkOperation {
    val _result = trashDao.value
    return _result
  }

  public override fun userDao(): UserDao {
    val _result = userDao.value
    return _result
  }

  public override fun volumeDao(): RootVolumeStore {
    val _result = volumeDao.value
    return _result
  }

  /**
   * WorkspaceDao is exposed as AbstractUserWriter with WorkspaceEntity as its type argument.
   */
  public override fun workspaceDao(): AbstractUserWriter<WorkspaceEntity> {
    val _result = workspaceDao.value
    return _result
  }

  /**
   * Deletes the rows of all fourteen tables and leaves the schema in place. The views need no
   * entry because they hold no rows. Passing true tells Room the schema has foreign keys, so it
   * defers constraint checks until the clearing transaction commits. Tables can then be emptied in
   * the listed order even though account precedes user and background_work precedes
   * file_system_entry.
   */
  public override fun clearAllTables() {
    super.performClear(true, "account", "background_work", "cloud_asset_metadata_item", "environment",
        "file_sorting", "file_system_entry", "photo_backup_settings", "presentation", "settings",
        "thumbnail", "trash", "user", "volume", "workspace")
  }

  /**
   * Maps each view to the base tables it reads, so that an observer of a view is notified when any
   * of those tables changes. The final arguments name every table the tracker watches.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // No shadow tables are needed, since the schema declares no FTS tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf<String, String>()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf<String,
        MutableSet<String>>()
    // A write to file_system_entry, background_work or thumbnail invalidates queries on this view.
    _viewTables.put("file_system_entry_and_all_detail", mutableSetOf<String>().apply {
      add("file_system_entry")
      add("background_work")
      add("thumbnail")
    })
    // This view selects from file_system_entry_and_all_detail, but it is mapped to the base tables
    // beneath it, because the tracker watches tables, not views. The same applies to
    // trash_and_all_detail below.
    _viewTables.put("file_system_entry_filtered", mutableSetOf<String>().apply {
      add("file_system_entry")
      add("background_work")
      add("thumbnail")
    })
    _viewTables.put("trash_and_all_detail", mutableSetOf<String>().apply {
      add("file_system_entry")
      add("background_work")
      add("thumbnail")
    })
    // The tracked list matches the tables in createAllTables. A table missing from it would change
    // without notifying any observer.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "account", "background_work",
        "cloud_asset_metadata_item", "environment", "file_sorting", "file_system_entry",
        "photo_backup_settings", "presentation", "settings", "thumbnail", "trash", "user", "volume",
        "workspace")
  }

  /**
   * Room picks each migration by its start and end version, so the order of this list does not set
   * the upgrade path. Each migration's own versions decide which step Room applies for a given old
   * file. The spec map is not read, since getRequiredAutoMigrationSpecClasses declares no spec
   * classes.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val autoMigrations: MutableList<Migration> = mutableListOf()
    // This and the next four use different class naming from the MigrationNToM classes that
    // follow. Their versions are those set inside each class, not their position here.
    autoMigrations.add(Migration4To5())
    autoMigrations.add(DatabaseMigration02())
    autoMigrations.add(DatabaseMigration03())
    autoMigrations.add(DatabaseMigration04())
    autoMigrations.add(DatabaseMigration05())
    autoMigrations.add(Migration10To11())
    autoMigrations.add(Migration11To12())
    autoMigrations.add(Migration12To13())
    autoMigrations.add(Migration13To14())
    autoMigrations.add(Migration14To15())
    autoMigrations.add(Migration15To16())
    autoMigrations.add(Migration16To17())
    autoMigrations.add(Migration17To18())
    autoMigrations.add(Migration18To19())
    autoMigrations.add(Migration19To20())
    autoMigrations.add(Migration20To21())
    autoMigrations.add(Migration21To22())
    autoMigrations.add(Migration22To23())
    autoMigrations.add(Migration23To24())
    autoMigrations.add(Migration24To25())
    autoMigrations.add(Migration25To26())
    autoMigrations.add(Migration26To27())
    autoMigrations.add(Migration27To28())
    autoMigrations.add(Migration28To29())
    autoMigrations.add(Migration29To30())
    autoMigrations.add(Migration30To31())
    autoMigrations.add(Migration31To32())
    // This last step ends at 33, the version given to RoomOpenDelegate. A file at 32 upgrades
    // through it and then goes to onValidateSchema.
    autoMigrations.add(Migration32To33())
    return autoMigrations
  }

  /**
   * No auto-migration needs a spec object, so callers have nothing to register and Room has
   * nothing missing to report.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val autoMigrationSpecs: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return autoMigrationSpecs
  }

  /**
   * Maps each DAO interface to the converter classes that DAO requires. Room checks these classes
   * against the converters supplied when the database is built. Each list comes from the DAO
   * class's companion, so the converters needed are whatever that companion returns.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val typeConverters: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Keys are the interfaces the getters return, such as WorkSource for AccountDao, not the DAO
    // classes themselves.
    typeConverters.put(WorkSource::class, AccountDao.Companion.emptyList())
    typeConverters.put(UploadWorkOperations::class, BackgroundWorkDao.Companion.emptyList())
    typeConverters.put(GroupedProcessor::class, CloudAssetMetadataDao.Companion.emptyList())
    typeConverters.put(StartableWork::class, EnvironmentDaoImpl.Companion.getRequiredConverters())
    typeConverters.put(FileSortingDao::class, FileSortingDaoImpl.Companion.getRequiredConverters())
    typeConverters.put(RecordRepository::class, FileSystemEntryDaoImpl.Companion.getRequiredConverters())
    typeConverters.put(FileSystemFlows::class, FileSystemEntryDao.Companion.requiredTypes())
    typeConverters.put(WorkStateSource::class, PelriLorSettingsDaoImpl.Companion.getRequiredConverters())
    typeConverters.put(PresentationDao::class, PresentationDaoImpl.Companion.requiredConverters())
    typeConverters.put(FlowStartableWork::class, SettingsDao.Companion.requiredConverters())
    typeConverters.put(StringWorkOperation::class, ThumbnailDao.Companion.emptyList())
    typeConverters.put(RecordWorkOperation::class, TrashDao.Companion.getRequiredConverters())
    typeConverters.put(UserDao::class, UserDaoImpl.Companion.getRequiredConverters())
    typeConverters.put(RootVolumeStore::class, VolumeDaoImpl.Companion.getRequiredConverters())
    // AbstractUserWriter is keyed without its WorkspaceEntity type argument, since a KClass
    // carries no type arguments.
    typeConverters.put(AbstractUserWriter::class, WorkspaceDao.Companion.requiredConverters())
    return typeConverters
  }
}
