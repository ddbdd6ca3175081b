/*
 * Puts an in-memory map of VideoInfoEntity rows in front of a Room database that is opened lazily.
 * getVideoInfo holds lock while it checks the map. On a miss it reads through getDatabase and the
 * DAO's getOne, then puts any row it finds into the map. getDatabase builds a Room configuration
 * and creates the generated MTVideoCacheDB_Impl class by reflection. It initializes that instance
 * and keeps it in database, so later calls reuse it.
 */
package app.cache.dao

import android.content.Context
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.collection.C_2
import androidx.room.RoomDatabase
import com.renvozo.lib.videocache3.db.MTVideoCacheDB
import com.renvozo.lib.videocache3.db.VideoInfoEntity
import java.util.HashMap
import java.util.concurrent.Executor

object VideoInfoCache {

    /**
     * getVideoInfo synchronizes on this object, so each caller's map check, database read and map
     * write run as one unit with respect to other getVideoInfo callers.
     */
    @JvmField
    val lock = Any()

    /**
     * Keys match the key passed to getVideoInfo, and only non-null database rows are put here.
     */
    @JvmField
    val cache = C_2<String, VideoInfoEntity>(20)

    @JvmStatic
    fun getDatabase(context: Context): MTVideoCacheDB {
        return database ?: run {
            // The application context, not the caller's context, goes into the configuration.
            val applicationContext: Context? = context.applicationContext
            val mode = RoomDatabase.JournalMode.AUTOMATIC
            val migrations = RoomDatabase.b_2()
            migrations.a = HashMap()
            if (applicationContext == null) {
                throw IllegalArgumentException("Cannot provide null context for the database.")
            }
            val ioThreadExecutor: Executor = ArchTaskExecutor.getIOThreadExecutor()
            val openHelperFactory = androidx.sqlite.db.framework.i_2()
            // The same IO thread executor is passed for both executor arguments.
            val configuration = androidx.room.a_2(
                applicationContext,
                openHelperFactory,
                migrations,
                mode.resolve(applicationContext),
                ioThreadExecutor,
                ioThreadExecutor
            )
            // Instantiate the Room-generated implementation class by name
            val name = MTVideoCacheDB::class.java.getPackage().name
            val canonicalName = MTVideoCacheDB::class.java.canonicalName
            // For example, package com.renvozo.lib.videocache3.db gives MTVideoCacheDB_Impl; dots in
            // nested class names become underscores.
            val implName = (if (name.isNotEmpty()) canonicalName.substring(name.length + 1) else canonicalName)
                .replace('.', '_') + "_Impl"
            // With package com.renvozo.lib.videocache3.db this loads
            // com.renvozo.lib.videocache3.db.MTVideoCacheDB_Impl. Each of the three caught
            // reflection failures becomes a RuntimeException that names the class.
            val instance: Any = try {
                Class.forName(if (name.isEmpty()) implName else "$name.$implName").newInstance()
            } catch (e: ClassNotFoundException) {
                throw RuntimeException(
                    "cannot find implementation for " + MTVideoCacheDB::class.java.canonicalName +
                        ". " + implName + " does not exist"
                )
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot access the constructor" + MTVideoCacheDB::class.java.canonicalName)
            } catch (e: InstantiationException) {
                throw RuntimeException("Failed to create an instance of " + MTVideoCacheDB::class.java.canonicalName)
            }
            val roomDatabase = instance as RoomDatabase
            // The instance is initialized with the configuration before it is stored in database,
            // so later callers get an instance that has already been set up.
            roomDatabase.init(configuration)
            (roomDatabase as MTVideoCacheDB).also {
                database = it
            }
        }
    }

    /**
     * This stays null until the first getDatabase call, and getDatabase returns it directly once
     * it is set.
     */
    @JvmField
    var database: MTVideoCacheDB? = null

    @JvmStatic
    fun getVideoInfo(context: Context, key: String?): VideoInfoEntity? {
        // A null key returns null without taking the lock or opening the database.
        if (key == null){
            return null
        }
        // 检查内存缓存
        synchronized(lock){
            cache.a(key)?.let { return it }
            // 如果内存缓存没有，则从数据库中获取
            val formDb = getDatabase(context).getVideoBaseInfoDao().getOne(key)
            // A missing row is not cached, so asking again for an absent key queries the database
            // again.
            if (formDb != null) {
                // 如果数据库中有，则更新内存缓存
                cache.b(key, formDb)
            }
            return formDb
        }

    }
}
