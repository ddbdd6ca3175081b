/*
 * Requests the entrance list with a fixed app_id literal; nothing is taken from the caller.
 */
package com.renvozo.library.talnenix.core.api

class EntranceListRequest : SubRequest("/v2/entrance/list.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        return HashMap<String, String>(2).apply {
            put("app_id", "6829803307008000000")
        }
    }

    override fun statisticsEvent() = "talnenix_entrance_list"
}
