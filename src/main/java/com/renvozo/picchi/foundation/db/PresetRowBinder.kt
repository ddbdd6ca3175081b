/*
 * Writes a PresetCard into a prepared statement's twelve parameters, indexes 0 to 11. They follow
 * the same field order that PresetFactory takes its arguments in, so a written row maps back the
 * same way.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class PresetRowBinder(
  private val preset: PresetCard,
  private val presetAdapter: PresetCardQueries,
) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(statement: SqlPreparedStatement): Unit {
    val preset = preset
    statement.bindString(0, preset.presetId)
    // The card holds type as an Int. The table adapter's typeAdapter encodes it into the Long that
    // bindLong needs.
    statement.bindLong(1, presetAdapter.preset_cardAdapter.typeAdapter.encode(preset.type))
    statement.bindString(2, preset.cover)
    statement.bindString(3, preset.lang)
    statement.bindString(4, preset.title)
    statement.bindString(5, preset.prompt)
    statement.bindLong(6, preset.usedNum)
    statement.bindLong(7, preset.categoryId)
    statement.bindString(8, preset.categoryName)
    statement.bindString(9, preset.intentList)
    statement.bindBoolean(10, preset.needFaceDetection)
    statement.bindBoolean(11, preset.isPostProcess)
  }
}
