/*
 * Turns a map from cleared file ids to their size and last-use fields into a file_clear analytics
 * event and sends it through MTDataFinder. Each map entry becomes one FileClear in the event's
 * file list. Nothing is sent when the map is empty, or when the kit's event switch string turns
 * this event off.
 */
package com.renvozo.mtaimodelsdk

import app.aimodel.EventParamBuilder

import com.google.gson.Gson
import com.renvozo.library.datafinder.MTDataFinder
import com.renvozo.mtaimodelsdk.model.apm.EventFileClear
import com.renvozo.mtaimodelsdk.model.apm.FileClear
import com.renvozo.mtaimodelsdk.utils.DebugUtil

class FileClearReporter(val kit: MTAIModelKit) {

    fun reportFileClears(fileClears: HashMap<String, Map<String, String>>) {
        if (fileClears.size == 0) {
            return
        }
        val files = ArrayList<FileClear>()
        for (key in fileClears.keys) {
            val fileClear = FileClear()
            fileClear.id = key
            // getValue cannot miss here because key comes from the map's own keys; an absent
            // "size" or "lastuse_time" entry leaves that field null.
            fileClear.size = fileClears.getValue(key)["size"]
            fileClear.lastuse_time = fileClears.getValue(key)["lastuse_time"]
            files.add(fileClear)
        }
        val eventFileClear = EventFileClear()
        eventFileClear.files = files

        // The switch check runs after the event is built, so the FileClear list is always
        // assembled even when reporting is turned off.
        val eventParamBuilder = MTAIModelKit.getEventParamBuilder(kit)
        // 开关串不足 5 位或第 5 位为 '0' 时不上报
        if ((eventParamBuilder.eventSwitches ?: "").length <= 4) {
            return
        }
        if (eventParamBuilder.eventSwitches?.get(4) == '0') {
            return
        }
        val eventParams = EventParamBuilder.concatParams(
            EventParamBuilder.toParams(EventParamBuilder.collectFields(eventFileClear), eventFileClear),
            eventParamBuilder.extraParams
        )
        if (eventParams.size != 0) {
            val result = eventParams[0]
            DebugUtil.getInstance().d("file_clear事件上报:" + Gson().toJson(eventParams))
        }
        MTDataFinder.trackEvent(1, 2, "file_clear", *eventParams)
    }
}
