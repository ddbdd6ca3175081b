package com.renvozo.picchi.foundation.db

import androidx.compose.material3.carousel.v
import app.cash.sqldelight.f_2
import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitBuildFunction
import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitParsingFunction
import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitSortFunction

class PresetCardQueries : f_2() {
    suspend fun deleteCardById(presetId: String): Long {
        val result = a.H(
            -191846282,
            "DELETE FROM preset_card WHERE preset_id = ?",
            PortraitBuildFunction(1)
        ).await()
        // Same identifier as the DELETE above; change both numbers together.
        p(-191846282, PortraitParsingFunction(1))
        return result
    }

    suspend fun updateUsedNum(usedNum: Long, presetId: String): Long {
        // Awaited first, so the call below runs only after the statement completes; its Long is
        // returned.
        val result = a.H(
            1187749303,
            """
            |UPDATE preset_card
            |SET used_num = ?
            |WHERE preset_id = ?
            """.trimMargin(),
            v(1)
        ).await()

        // Repeats the UPDATE's identifier, so keep the two in step.
        p(1187749303, PortraitSortFunction(2))
        return result
    }
}
