package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.TransacterImpl
import app.sqlite.DatabaseHolder

class PresetCardQueries(
    driver: DatabaseHolder,
    private val preset_cardAdapter: PresetCard.Adapter
) : TransacterImpl(driver) {

    /**
     * The twelve placeholders must stay in the order PresetRowBinder binds them; a uniqueness
     * conflict replaces the stored card.
     */
    suspend fun insertOrReplaceCard(card: PresetCard): Long {
        val result = driver.execute(
            -412740929,
            """
        |INSERT OR REPLACE INTO preset_card(
        |    preset_id,
        |    type,
        |    cover,
        |    lang,
        |    title,
        |    prompt,
        |    used_num,
        |    category_id,
        |    category_name,
        |    intent_list,
        |    need_face_detection,
        |    is_post_process
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(),
            PresetRowBinder(card, this)
        ).value
        notifyQueries(-412740929) { emit ->
            emit("preset_card")
        }
        return result
    }

    /**
     * Takes no arguments, so no binder; preset_card listeners are notified even when the table was
     * already empty.
     */
    suspend fun deleteAllCard(): Long {
        val result = driver.execute(
            1713818717,
            "DELETE FROM preset_card",
            null
        ).value
        notifyQueries(1713818717) { emit ->
            emit("preset_card")
        }
        return result
    }
}
