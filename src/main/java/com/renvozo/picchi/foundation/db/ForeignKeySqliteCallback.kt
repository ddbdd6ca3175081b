/*
 * Extends the SQLDelight Android driver callback so that SQLite foreign key constraints are
 * switched on for each opened connection.
 */
package com.renvozo.picchi.foundation.db

import androidx.sqlite.db.SupportSQLiteDatabase
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

class ForeignKeySqliteCallback(
    schema: SqlSchema<QueryResult.Value<Unit>>,
    vararg callbacks: AfterVersion,
) : AndroidSqliteDriver.Callback(schema, *callbacks) {

    // Enables foreign key enforcement every time the database is opened.
    override fun onOpen(db: SupportSQLiteDatabase) {
        // The base onOpen runs first, so its own open handling finishes before the constraint
        // setting.
        super.onOpen(db)
        db.setForeignKeyConstraintsEnabled(true)
    }
}
