// Stand-in for SQLDelight's android-driver 2.0.2 (app.cash.sqldelight:android-driver), which the
// registry refuses: a SqlDriver over androidx.sqlite's SupportSQLiteOpenHelper, with the members
// the app calls (constructors, Callback, execute/executeQuery, transactions, listeners). Statements
// are compiled per call; cacheSize is accepted and not used.
package app.cash.sqldelight.driver.android

import android.content.Context
import android.database.Cursor
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.cash.sqldelight.db.SqlSchema

class AndroidSqliteDriver private constructor(
    private val openHelper: SupportSQLiteOpenHelper?,
    database: SupportSQLiteDatabase?,
    @Suppress("unused") private val cacheSize: Int,
) : SqlDriver {
    constructor(
        schema: SqlSchema<QueryResult.Value<Unit>>,
        context: Context,
        name: String? = null,
        factory: SupportSQLiteOpenHelper.Factory = FrameworkSQLiteOpenHelperFactory(),
        callback: SupportSQLiteOpenHelper.Callback = Callback(schema),
        cacheSize: Int = 20,
        useNoBackupDirectory: Boolean = false,
    ) : this(
        factory.create(
            SupportSQLiteOpenHelper.Configuration.builder(context)
                .callback(callback)
                .name(name)
                .noBackupDirectory(useNoBackupDirectory)
                .build(),
        ),
        null,
        cacheSize,
    )

    constructor(openHelper: SupportSQLiteOpenHelper, cacheSize: Int = 20) : this(openHelper, null, cacheSize)

    constructor(database: SupportSQLiteDatabase, cacheSize: Int = 20) : this(null, database, cacheSize)

    private val transactions = ThreadLocal<Transacter.Transaction>()
    private val database by lazy { openHelper?.writableDatabase ?: database!! }
    private val listeners = linkedMapOf<String, MutableSet<Query.Listener>>()

    override fun addListener(vararg queryKeys: String, listener: Query.Listener) {
        synchronized(listeners) { queryKeys.forEach { listeners.getOrPut(it) { linkedSetOf() }.add(listener) } }
    }

    override fun removeListener(vararg queryKeys: String, listener: Query.Listener) {
        synchronized(listeners) { queryKeys.forEach { listeners[it]?.remove(listener) } }
    }

    override fun notifyListeners(vararg queryKeys: String) {
        val toNotify = linkedSetOf<Query.Listener>()
        synchronized(listeners) { queryKeys.forEach { listeners[it]?.let(toNotify::addAll) } }
        toNotify.forEach(Query.Listener::queryResultsChanged)
    }

    override fun newTransaction(): QueryResult<Transacter.Transaction> {
        val enclosing = transactions.get()
        val transaction = Transaction(enclosing)
        transactions.set(transaction)
        if (enclosing == null) database.beginTransactionNonExclusive()
        return QueryResult.Value(transaction)
    }

    override fun currentTransaction(): Transacter.Transaction? = transactions.get()

    inner class Transaction(
        override val enclosingTransaction: Transacter.Transaction?,
    ) : Transacter.Transaction() {
        override fun endTransaction(successful: Boolean): QueryResult<Unit> {
            // Only the outermost transaction touches the database; nested ones report upward.
            if (enclosingTransaction == null) {
                if (successful) database.setTransactionSuccessful()
                database.endTransaction()
            }
            transactions.set(enclosingTransaction)
            return QueryResult.Unit
        }
    }

    override fun execute(
        identifier: Int?,
        sql: String,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<Long> {
        val statement = database.compileStatement(sql)
        try {
            binders?.invoke(Statement(statement))
            return QueryResult.Value(statement.executeUpdateDelete().toLong())
        } finally {
            statement.close()
        }
    }

    override fun <R> executeQuery(
        identifier: Int?,
        sql: String,
        mapper: (SqlCursor) -> QueryResult<R>,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<R> {
        val query = QueryStatement(sql, parameters)
        binders?.invoke(query)
        return database.query(query).use { QueryResult.Value(mapper(AndroidCursor(it)).value) }
    }

    override fun close() {
        openHelper?.close() ?: database.close()
    }

    /** Runs the schema's create on a new file and its migrate on an older version. */
    open class Callback(
        private val schema: SqlSchema<QueryResult.Value<Unit>>,
        private vararg val callbacks: AfterVersion,
    ) : SupportSQLiteOpenHelper.Callback(schema.version.toInt()) {
        override fun onCreate(db: SupportSQLiteDatabase) {
            schema.create(AndroidSqliteDriver(db, 1)).value
        }

        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
            schema.migrate(AndroidSqliteDriver(db, 1), oldVersion.toLong(), newVersion.toLong(), *callbacks).value
        }
    }

    // SQLDelight binds from 0; SQLite's positions start at 1.
    private class Statement(private val statement: SupportSQLiteStatement) : SqlPreparedStatement {
        override fun bindBytes(index: Int, bytes: ByteArray?) =
            if (bytes == null) statement.bindNull(index + 1) else statement.bindBlob(index + 1, bytes)

        override fun bindLong(index: Int, long: Long?) =
            if (long == null) statement.bindNull(index + 1) else statement.bindLong(index + 1, long)

        override fun bindDouble(index: Int, double: Double?) =
            if (double == null) statement.bindNull(index + 1) else statement.bindDouble(index + 1, double)

        override fun bindString(index: Int, string: String?) =
            if (string == null) statement.bindNull(index + 1) else statement.bindString(index + 1, string)

        override fun bindBoolean(index: Int, boolean: Boolean?) =
            bindLong(index, boolean?.let { if (it) 1L else 0L })
    }

    // Binds are recorded and applied when the database runs the query.
    private class QueryStatement(override val sql: String, parameters: Int) : SupportSQLiteQuery, SqlPreparedStatement {
        private val binds = arrayOfNulls<(SupportSQLiteProgram) -> Unit>(parameters)

        override val argCount: Int get() = binds.size

        override fun bindTo(statement: SupportSQLiteProgram) {
            binds.forEach { it?.invoke(statement) }
        }

        override fun bindBytes(index: Int, bytes: ByteArray?) {
            binds[index] = { if (bytes == null) it.bindNull(index + 1) else it.bindBlob(index + 1, bytes) }
        }

        override fun bindLong(index: Int, long: Long?) {
            binds[index] = { if (long == null) it.bindNull(index + 1) else it.bindLong(index + 1, long) }
        }

        override fun bindDouble(index: Int, double: Double?) {
            binds[index] = { if (double == null) it.bindNull(index + 1) else it.bindDouble(index + 1, double) }
        }

        override fun bindString(index: Int, string: String?) {
            binds[index] = { if (string == null) it.bindNull(index + 1) else it.bindString(index + 1, string) }
        }

        override fun bindBoolean(index: Int, boolean: Boolean?) = bindLong(index, boolean?.let { if (it) 1L else 0L })
    }

    private class AndroidCursor(private val cursor: Cursor) : SqlCursor {
        override fun next(): QueryResult<Boolean> = QueryResult.Value(cursor.moveToNext())
        override fun getString(index: Int): String? = if (cursor.isNull(index)) null else cursor.getString(index)
        override fun getLong(index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)
        override fun getBytes(index: Int): ByteArray? = if (cursor.isNull(index)) null else cursor.getBlob(index)
        override fun getDouble(index: Int): Double? = if (cursor.isNull(index)) null else cursor.getDouble(index)
        override fun getBoolean(index: Int): Boolean? = if (cursor.isNull(index)) null else cursor.getLong(index) == 1L
    }
}
