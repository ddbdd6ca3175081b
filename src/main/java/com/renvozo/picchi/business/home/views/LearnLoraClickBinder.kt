/*
 * Holds two callbacks behind one function type, picked by kind. Kind 0 casts the argument to a
 * creator DNA item and logs a detail-click event with its resource id and an integer tab 1. It
 * then hands the item to the payload callback. Any other kind binds the query's single string to
 * statement parameter 0 and returns Unit.
 */
package com.renvozo.picchi.business.home.views

import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.foundation.db.PhotoQueries
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import agent.display.CreatorDnaItem
import sqlbinding.SqlStatement

class LearnLoraClickBinder(
    private val payload: Any,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val event = arg as CreatorDnaItem
                EventLogHelper.logEvent(
                    AnalyticsUtil,
                    "picchi_learn_blogger_detail_click",
                    "eventId",
                    "picchi_learn_blogger_detail_click",
                    mapOf("learn_lora_id" to event.resourceId, "tab_name" to 1)
                )
                (payload as (CreatorDnaItem) -> Unit).invoke(event)
            }
            else -> {
                (payload as PhotoQueries.SingleStringQuery).value.let { value ->
                    (arg as SqlStatement).bindString(0, value)
                }
                // Returned explicitly so this branch yields Unit rather than the result of the let
                // block.
                Unit
            }
        }
    }
}
