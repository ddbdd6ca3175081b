/*
 * Builds and logs the send-click analytics event for a project as a suspendable task. run collects
 * asset urls for the image ids, the project's current task id, caller extras, an auto-use flag and
 * cached page values into one map. It then hands that map to the analytics holder's logEvent.
 */
package app.analytics

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.basic.scheduler.SuspendTask
import com.renvozo.picchi.businessv2.main.event.ProjectTypeForEventV2

class ProjectClickEvent(
    val projectId: String,
    val imageIds: List<String>,
    val extraParams: Map<String, Any>
) : SuspendTask {

    override suspend fun run() {
        val imageNum = imageIds.size
        // Ids with no conversation or asset are dropped and empty urls are filtered out, so the
        // url list can be shorter than image_num; e.g. three ids with one missing asset give two
        // urls joined by a comma.
        val urls = imageIds.mapNotNull { imageId ->
            Picchi.mainCase.projectManager.findConversationById(imageId)?.currentAsset?.url
        }.filter { it.isNotEmpty() }

        val taskCase = Picchi.mainCase.projectManager.findProjectCase(projectId)
        val link = taskCase?.currentTaskId

        val event = mutableMapOf<String, Any>(
            "project_id" to projectId,
            "type" to (if (imageNum > 1) ProjectTypeForEventV2.BATCH else ProjectTypeForEventV2.SINGLE).value,
            "image_num" to imageNum.toString(),
            "url" to (urls.joinToString(",")),
        ).apply {
            if (link != null) {
                put("link", link)
            }
        }

        // Added after the base fields, so an extra with the same key replaces project_id, type,
        // image_num, url or link.
        event.putAll(extraParams)

        val projectCase = Picchi.mainCase.getProjectCase(projectId)
        val isUseAuto = imageIds.any {
            // A null project case makes this false for every id, so is_use_auto becomes "0".
            projectCase?.containsSpecialMessage(it) == true
        }
        event["is_use_auto"] = if (isUseAuto) "1" else "0"

        // image_type, page_name and is_card are written after the extras, so they replace extras
        // with the same key; page_name and is_card are added only when a cached value exists.
        Picchi.analyticsHolder.run {
            event["image_type"] = AnalyticsReporter.resolveImageType(imageIds)

            AnalyticsReporter.getCachedValue(this, projectId, "page_name")?.let {
                event["page_name"] = it
            }
            AnalyticsReporter.getCachedValue(this, projectId, "is_card")?.let {
                event["is_card"] = it
            }

            logEvent(
                "picchi_send_click",
                event
            )
        }
    }
}
