/*
 * Stores string values by scope and key in one SQLite table, with an optional expiry time, a cap
 * on each value and a cap on each scope's total. Every database operation moves to the IO
 * dispatcher and holds this object's monitor, so calls run one at a time against a single helper
 * that is built on first use. Each of them first deletes rows whose positive expiredDate has
 * already passed, then does its own work; rows with expiredDate 0 or less never expire this way.
 * setValue wraps setValueInternal and reports its failures as false.
 */
package com.renvozo.webview.core

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LocalStorageManager {

    /**
     * Per-value cap in bytes: 1,048,576.
     */
    private const val LIMIT_VALUE_SIZE = 1024 * 1024
    /**
     * Per-scope cap: 10,485,760, compared against summed column lengths rather than bytes on disk.
     */
    private const val LIMIT_SCOPE_SIZE = 10 * 1024 * 1024

    @JvmField
    var initialized: Boolean = false

    private var dbHelper: LocalStorageDbHelper? = null

    /**
     * Builds the helper once from the first caller's context and reuses it afterwards; the monitor
     * is reentrant, so callers that already hold it can call this.
     */
    private fun getDbHelper(context: Context): LocalStorageDbHelper {
        return synchronized(this@LocalStorageManager) {

            if (dbHelper == null) {
                dbHelper = LocalStorageDbHelper(context, "MTWebView_LocalStorage.db", null, 1)
            }

            dbHelper!!
        }
    }

    suspend fun init(context: Context) {
        withContext(Dispatchers.IO) {
            synchronized(this@LocalStorageManager) {
                val db = getDbHelper(context).writableDatabase

                // 清理过期的数据
                db.delete(
                    LocalStorageDbHelper.TABLE_NAME,
                    "expiredDate > 0 AND expiredDate < ?",
                    arrayOf(System.currentTimeMillis().toString())
                )

                // Closing here is safe for later calls because each of them asks for
                // writableDatabase again.
                db.close()
            }
        }

    }

    suspend fun setValueInternal(context: Context, localStorage: LocalStorage) {

        // This check runs before the IO switch and the lock, so an oversized value never opens the
        // database and surfaces as ProtocolException 422.
        if (localStorage.value.toByteArray().size > LIMIT_VALUE_SIZE) {
            throw ProtocolException(422, "value 大于1M")
        }

        withContext(Dispatchers.IO) {
            synchronized(this@LocalStorageManager) {

                val db = getDbHelper(context).writableDatabase

                // 清理过期的数据
                db.delete(
                    LocalStorageDbHelper.TABLE_NAME,
                    "expiredDate > 0 AND expiredDate < " + System.currentTimeMillis(),
                    null
                )

                // Each row's size is the sum of its column lengths; the numeric columns count as
                // the length of their text form.
                val cursor = db.query(
                    LocalStorageDbHelper.TABLE_NAME,
                    arrayOf("LENGTH(scope) + LENGTH(_key) + LENGTH(value) + LENGTH(updateBy) + LENGTH(createdDate) + LENGTH(expiredDate) + LENGTH(updatedDate) size", "_key", "value"),
                    "scope = ?",
                    arrayOf(localStorage.scope),
                    null,
                    null,
                    null
                )

                var scopeSize = 0
                var newKey = true
                cursor?.let {
                    while (it.moveToNext()) {
                        scopeSize += it.getInt(0)
                        val oldKey = it.getString(1)
                        // When the key already exists, the old value's length is taken off the
                        // total, so replacing a value is measured as a net change and the write
                        // becomes an update.
                        if (oldKey == localStorage.key) {
                            scopeSize -= it.getString(2)?.length ?: 0
                            newKey = false
                        }
                    }
                    cursor.close()
                }

                // For example, a scope summing 10,000,000 where an old value of 200 chars is
                // replaced by 500,000 chars gives 10,000,000 - 200 + 500,000 = 10,499,800, which
                // exceeds 10,485,760 and throws 431. The database is closed before the throw.
                if (scopeSize + localStorage.value.length > LIMIT_SCOPE_SIZE) {
                    db.close()
                    throw ProtocolException(431, "Storage Data Too Large")
                }

                // age is in seconds, so age 60 sets expiry to now + 60,000 ms; otherwise the
                // caller's expiredDate is stored as given.
                if (localStorage.age > 0) {
                    localStorage.expiredDate = System.currentTimeMillis() + localStorage.age * 1000L
                }

                if (newKey) {
                    val values = ContentValues()
                    values.put("scope", localStorage.scope)
                    values.put("_key", localStorage.key)
                    values.put("value", localStorage.value)
                    values.put("createdDate", localStorage.createdDate)
                    values.put("expiredDate", localStorage.expiredDate)
                    values.put("updatedDate", localStorage.updatedDate)
                    values.put("updateBy", localStorage.updateBy)
                    db.insert(LocalStorageDbHelper.TABLE_NAME, null, values)
                } else {
                    val values = ContentValues()
                    values.put("value", localStorage.value)
                    values.put("expiredDate", localStorage.expiredDate)
                    values.put("updatedDate", localStorage.updatedDate)
                    values.put("updateBy", localStorage.updateBy)
                    // Updates every row matching scope and key and leaves createdDate unchanged.
                    db.update(
                        LocalStorageDbHelper.TABLE_NAME,
                        values,
                        "scope = ? and _key = ?",
                        arrayOf(localStorage.scope, localStorage.key)
                    )
                }

                db.close()
            }
        }

    }

    /**
     * Any exception, including the 422 and 431 size errors, is logged and becomes false.
     */
    suspend fun setValue(context: Context, localStorage: LocalStorage): Boolean {
        try {
            setValueInternal(context, localStorage)
            return true
        } catch (e: Exception) {
            Logger.e("MTWebView_LocalStorage", e.toString(), e)
        }
        return false
    }

    /**
     * The database is opened writable because the read is preceded by the expiry purge; the result
     * is null when no row matches.
     */
    suspend fun getValue(context: Context, scope: String?, key: String?): LocalStorage? {
        return withContext(Dispatchers.IO) {
            synchronized(this@LocalStorageManager) {

                val db = getDbHelper(context).writableDatabase

                db.delete(
                    LocalStorageDbHelper.TABLE_NAME,
                    "expiredDate > 0 AND expiredDate < ?",
                    arrayOf(System.currentTimeMillis().toString())
                )

                val cursor = db.query(
                    LocalStorageDbHelper.TABLE_NAME,
                    arrayOf("value", "updateBy", "createdDate", "expiredDate", "updatedDate"),
                    "scope = ? AND _key = ?",
                    arrayOf(scope, key),
                    null,
                    null,
                    null
                )

                var localStorage: LocalStorage? = null
                cursor?.let {
                    // If several rows share scope and key, the last one the cursor returns wins.
                    while (it.moveToNext()) {
                        localStorage = LocalStorage()
                        localStorage!!.scope = scope
                        localStorage!!.key = key
                        localStorage!!.value = it.getString(0)
                        localStorage!!.updateBy = it.getString(1)
                        localStorage!!.createdDate = it.getLong(2)
                        localStorage!!.expiredDate = it.getLong(3)
                        localStorage!!.updatedDate = it.getLong(4)
                    }
                    cursor.close()
                }

                localStorage
            }
        }
    }

    suspend fun getValueAsString(context: Context, scope: String?, key: String?): String? {
        return getValue(context, scope, key)?.value
    }

    suspend fun getStorageInfo(context: Context, scope: String?): Map<String, Any> {
        return withContext(Dispatchers.IO) {
            synchronized(this@LocalStorageManager) {

                val db = getDbHelper(context).writableDatabase

                db.delete(
                    LocalStorageDbHelper.TABLE_NAME,
                    "(expiredDate > 0 AND expiredDate < ?)",
                    arrayOf(System.currentTimeMillis().toString())
                )

                // A null or empty scope drops the filter, so every scope is reported.
                val whereClause = if (!scope.isNullOrEmpty()) "scope = ?" else null
                val whereArgs = if (!scope.isNullOrEmpty()) arrayOf(scope) else null

                // Ordered by scope, then key, so each scope's rows arrive together and the
                // grouping below sees each scope once.
                val cursor = db.query(
                    LocalStorageDbHelper.TABLE_NAME,
                    arrayOf("LENGTH(scope) + LENGTH(_key) + LENGTH(value) + LENGTH(updateBy) + LENGTH(createdDate) + LENGTH(expiredDate) + LENGTH(updatedDate) size", "scope", "_key"),
                    whereClause,
                    whereArgs,
                    null,
                    null,
                    "scope, _key"
                )

                var totalSize = 0
                val scopeList: MutableList<Any> = ArrayList()
                // The empty starting value marks the first row, which fills the initial map and
                // list instead of allocating new ones.
                var oldScope = ""
                var keyList = ArrayList<String>()
                var scopeMap = HashMap<String, Any>()
                var scopeSize = 0
                cursor?.let {
                    while (cursor.moveToNext()) {
                        val newScope = cursor.getString(1)
                        val key = cursor.getString(2)

                        if (oldScope.isEmpty()) {
                            scopeMap["scope"] = newScope
                            scopeMap["keys"] = keyList
                            scopeList.add(scopeMap)
                        } else if (oldScope != newScope) {
                            scopeSize = 0
                            keyList = ArrayList()
                            scopeMap = HashMap()
                            scopeMap["keys"] = keyList
                            scopeMap["scope"] = newScope
                            scopeList.add(scopeMap)
                        }

                        val size = cursor.getInt(0)
                        scopeSize += size
                        totalSize += size
                        keyList.add(key)

                        // Written after every row, so the map ends with the scope's running total.
                        // For example, rows (a,k1,10), (a,k2,5), (b,k1,7) give [{a, [k1,k2], 15},
                        // {b, [k1], 7}] and totalSize 22.
                        scopeMap["scopeSize"] = scopeSize
                        oldScope = newScope
                    }
                    cursor.close()
                }

                db.close()

                mapOf(
                    "totalSize" to totalSize,
                    "limitScopeSize" to 1024 * 10 * 1024,
                    "list" to scopeList
                )
            }
        }
    }

    suspend fun remove(context: Context, scope: String, key: String) {
        withContext(Dispatchers.IO) {
            synchronized(this@LocalStorageManager) {
                val db = getDbHelper(context).writableDatabase

                // One delete both purges expired rows and removes the given key; a missing key
                // just deletes nothing more.
                db.delete(
                    LocalStorageDbHelper.TABLE_NAME,
                    "(expiredDate > 0 AND expiredDate < ? )  OR (scope = ? AND _key = ?)",
                    arrayOf(System.currentTimeMillis().toString(), scope, key)
                )

                db.close()
            }
        }
    }

    /**
     * Database version 1; the empty upgrade and downgrade hooks leave an existing table as it is
     * when the version number changes.
     */
    private class LocalStorageDbHelper(
        context: Context?,
        name: String?,
        factory: SQLiteDatabase.CursorFactory?,
        version: Int
    ) : SQLiteOpenHelper(context, name, factory, version) {

        override fun onCreate(db: SQLiteDatabase) {
            // The LONG columns hold epoch milliseconds as written by setValueInternal; _id is the
            // only key, so uniqueness of scope and key depends on the query-then-insert logic
            // above.
            db.execSQL(
                """CREATE TABLE $TABLE_NAME(_id INTEGER PRIMARY KEY autoincrement, scope TEXT,
                                     _key TEXT, value TEXT, updateBy TEXT, createdDate LONG, expiredDate LONG, 
                                     updatedDate LONG)"""
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        /**
         * Overriding this stops SQLiteOpenHelper's default downgrade behavior, which throws.
         */
        override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

        companion object {
            const val TABLE_NAME = "LocalStorage"
        }
    }

}
