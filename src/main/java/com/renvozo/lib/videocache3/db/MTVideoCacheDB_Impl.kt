/*
 * Room database that opens the SQLite file mt_video_cache at schema version 1, with the two tables
 * dispatch_result and video_cache_info. createOpenHelper supplies a delegate that creates or drops
 * the tables and forwards lifecycle events to the registered callbacks. On open, the delegate also
 * compares the real schema with the expected one, column by column. The two DAOs are built on
 * first request and cached in volatile fields under a lock on the database object. clearAllTables
 * empties both tables in one transaction and then checkpoints and compacts the file.
 */
package com.renvozo.lib.videocache3.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.cache.dao.DispatchDaoImpl
import app.cache.dao.VideoBaseInfoDaoImpl

internal class MTVideoCacheDB_Impl : MTVideoCacheDB() {
    /**
     * Assigned only inside the synchronized block of getDispatchDao. It is volatile so that the
     * unlocked first read sees an instance published by another thread.
     */
    @Volatile
    private var mDispatchDao: DispatchDaoImpl? = null
    @Volatile
    private var mVideoBaseInfoDao: VideoBaseInfoDaoImpl? = null
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The first string passed after this delegate equals the value that createAllTables writes
        // into room_master_table, so the two must change together.
        val roomOpenHelper = RoomOpenHelper(config, object :
            RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // Both tables use a non-null TEXT id as the primary key. IF NOT EXISTS lets this
                // step run on a file that already has the tables without failing.
                db.execSQL("CREATE TABLE IF NOT EXISTS `dispatch_result` (`id` TEXT NOT NULL, `bean_json` TEXT, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_cache_info` (`id` TEXT NOT NULL, `content_length` INTEGER NOT NULL, `mime` TEXT, `cache_file_name` TEXT NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE keeps a single row under this id, even if table creation runs
                // more than once.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6fa3a2787bde871a02f425bdae1cb185')")
            }

            // Only the two data tables are dropped here; room_master_table is left in place.
            // Callbacks are then told through onDestructiveMigration.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `dispatch_result`")
                db.execSQL("DROP TABLE IF EXISTS `video_cache_info`")
                val callbacks = this@MTVideoCacheDB_Impl.mCallbacks
                if (callbacks != null) {
                    val iterator: Iterator<*> = callbacks.iterator()

                    while (iterator.hasNext()) {
                        (iterator.next() as RoomDatabase.Callback).onDestructiveMigration(db)
                    }
                }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                val callbacks = this@MTVideoCacheDB_Impl.mCallbacks
                if (callbacks != null) {
                    val iterator: Iterator<*> = callbacks.iterator()
                    while (iterator.hasNext()) {
                        (iterator.next() as RoomDatabase.Callback).onCreate(db)
                    }
                }
            }

            // mDatabase and the invalidation tracker are set before the user callbacks run, so any
            // callback already finds them initialised.
            override fun onOpen(db: SupportSQLiteDatabase) {
                this@MTVideoCacheDB_Impl.mDatabase = db
                this@MTVideoCacheDB_Impl.internalInitInvalidationTracker(db)
                val callbacks = this@MTVideoCacheDB_Impl.mCallbacks
                if (callbacks != null) {
                    val iterator: Iterator<*> = callbacks.iterator()
                    while (iterator.hasNext()) {
                        (iterator.next() as RoomDatabase.Callback).onOpen(db)
                    }
                }
            }

            // dispatch_result is checked first, and the first mismatch returns at once, so
            // video_cache_info is compared only when dispatch_result matches. In each Column, id
            // is marked not null with primary-key position 1, and every other column has position
            // 0.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val dispatchColumns = HashMap<String, Column>(2)
                dispatchColumns["id"] = Column("id", "TEXT", true, 1, null, 1)
                dispatchColumns["bean_json"] = Column("bean_json", "TEXT", false, 0, null, 1)
                val dispatchForeignKeys = HashSet<ForeignKey>(0)
                val dispatchIndices = HashSet<Index>(0)
                val dispatchExpected = TableInfo("dispatch_result", dispatchColumns, dispatchForeignKeys, dispatchIndices)
                val dispatchFound = TableInfo.read(db, "dispatch_result")
                // The failure text carries both the expected and the found table description, so
                // the differing column can be read straight from the message.
                if (dispatchExpected != dispatchFound) {
                    return RoomOpenHelper.ValidationResult(false,
                        "dispatch_result(com.renvozo.lib.videocache3.db.DispatchResultEntity).\n Expected:\n" +
                            "$dispatchExpected\n Found:\n$dispatchFound"
                    )
                } else {
                    val videoColumns = HashMap<String, Column>(4)
                    videoColumns["id"] = Column("id", "TEXT", true, 1, null, 1)
                    videoColumns["content_length"] = Column("content_length", "INTEGER", true, 0, null, 1)
                    videoColumns["mime"] = Column("mime", "TEXT", false, 0, null, 1)
                    videoColumns["cache_file_name"] = Column("cache_file_name", "TEXT", true, 0, null, 1)
                    val videoForeignKeys = HashSet<ForeignKey>(0)
                    val videoIndices = HashSet<Index>(0)
                    val videoExpected = TableInfo("video_cache_info", videoColumns, videoForeignKeys, videoIndices)
                    val videoFound = TableInfo.read(db, "video_cache_info")
                    return if (videoExpected != videoFound) {
                        RoomOpenHelper.ValidationResult(false,
                            "video_cache_info(com.renvozo.lib.videocache3.db.VideoInfoEntity).\n Expected:\n" +
                                "$videoExpected\n Found:\n$videoFound"
                        )
                    } else {
                        RoomOpenHelper.ValidationResult(true, null)
                    }
                }
            }
        }, "6fa3a2787bde871a02f425bdae1cb185", "b362e9d909b760fe539254ed189be02a")
        // The helper opens the file mt_video_cache, using the factory that comes from the Room
        // configuration.
        val config2 = SupportSQLiteOpenHelper.Configuration(config.context, "mt_video_cache", roomOpenHelper)
        return config.sqliteOpenHelperFactory.create(config2)
    }

    /**
     * Room's assertNotMainThread rejects a call made on the main thread.
     */
    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            // Both deletes share one transaction. Because endTransaction sits in finally, a
            // failing delete is rolled back and leaves neither table half cleared.
            beginTransaction()
            db.execSQL("DELETE FROM `dispatch_result`")
            db.execSQL("DELETE FROM `video_cache_info`")

            setTransactionSuccessful()
        } finally {
            endTransaction()
            // After the transaction ends, a full WAL checkpoint is run. VACUUM runs only when no
            // outer transaction is still open, because SQLite refuses VACUUM inside a transaction.
            db.query("PRAGMA wal_checkpoint(FULL)").close()

            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    /**
     * The tracker watches exactly the two data tables and has no shadow tables or views.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables: MutableMap<String, Set<String>> = HashMap(0)
        return InvalidationTracker(
            this, shadowTablesMap, viewTables,
            "dispatch_result",
            "video_cache_info"
        )
    }

    /**
     * This is double-checked creation. The second null check, made under the lock, stops two
     * racing threads from each building their own DispatchDaoImpl.
     */
    override fun getDispatchDao(): DispatchDao {
        return mDispatchDao ?: synchronized(this) {
            mDispatchDao ?: DispatchDaoImpl(this).also { mDispatchDao = it }
        }
    }

    /**
     * This follows the same lazy, locked creation as getDispatchDao, but uses its own cached
     * field.
     */
    override fun getVideoBaseInfoDao(): VideoBaseInfoDao {
        return mVideoBaseInfoDao ?: synchronized(this) {
            mVideoBaseInfoDao ?: VideoBaseInfoDaoImpl(this).also { mVideoBaseInfoDao = it }
        }
    }


}
