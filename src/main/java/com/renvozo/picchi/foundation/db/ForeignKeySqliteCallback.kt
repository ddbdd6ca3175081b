package com.renvozo.picchi.foundation.db

import O0.a_2
import androidx.sqlite.db.framework.f_2
import app.cash.sqldelight.async.coroutines.d_2

class ForeignKeySqliteCallback(
    driver: d_2,
    schemas: Array<a_2>,
) : P0.m.a_2(driver, schemas) {

    // Enables foreign key enforcement every time the database is opened.
    override fun d(db: f_2) {
        super.d(db)
        // SQLite leaves foreign keys off by default on each connection, so this must run on every
        // open.
        db.a.setForeignKeyConstraintsEnabled(true)
    }
}
