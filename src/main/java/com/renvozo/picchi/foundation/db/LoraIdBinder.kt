package com.renvozo.picchi.foundation.db

import dbdriver.SqlStatement

class LoraIdBinder(val id: Long) : Function1<SqlStatement, Unit> {
    override fun invoke(statement: SqlStatement) {
        // Index 0 fills the only placeholder, the id in deleteLoraById.
        statement.bindLong(0, id)
    }
}
