/*
 * Forwards the schema and every migration to the superclass, then turns on foreign-key constraints
 * in d.
 */
package com.renvozo.picchi.foundation.db

import O0.a_2
import P0.m_2
import androidx.sqlite.db.framework.f_2
import app.cash.sqldelight.async.coroutines.d_2

/**
 * SQLDelight 默认不启用外键约束，需手动开启。
 */
public class ForeignKeyCallback(
  schema: d_2,
  migrations: Array<a_2>,
) : m_2.a_2(schema, *migrations) {
  override fun d(db: f_2) {
    // The superclass d runs before constraints are enabled.
    super.d(db)
    db.a.setForeignKeyConstraintsEnabled(true)
  }
}
