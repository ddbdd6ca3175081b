/*
 * Builds and logs one "picchi_send_click" analytics event when the scheduled task runs, from the
 * project id, its picture ids and caller extras. It collects picture urls and the project link
 * through Picchi.mainCase.projectManagerCase, then adds image type and project extras from
 * Picchi.analyticsHolder.
 */
package app.event.report

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.scheduler.ScheduledTask
import com.renvozo.picchi.businessv2.main.event.ProjectTypeForEventV2

/**
 * Scheduled task that reports the send-click event for a project's pictures.
 */
class SendClickTask(
    val projectId: String,
    val pictureIds: List<String>,
    val extras: Map<String, Any?>,
) : ScheduledTask {

    override suspend fun run() {
        val imageNum = pictureIds.size
        // A picture is dropped when its conversation, asset or url is missing or its url is empty,
        // so "url" may list fewer entries than image_num counts.
        val urlList = pictureIds.mapNotNull { pictureId ->
            Picchi.mainCase.projectManagerCase
                .findConversation(pictureId)?.asset?.url?.takeIf { it.isNotEmpty() }
        }
        val thread = Picchi.mainCase.projectManagerCase
            .getProjectCase(projectId)
        val link = thread?.currentProjectId
        // type is BATCH above one picture and SINGLE for one or none; e.g. three pictures give
        // BATCH and image_num "3".
        val map = mutableMapOf<String, Any?>(
            "project_id" to projectId,
            "type" to (if (imageNum > 1) ProjectTypeForEventV2.BATCH else ProjectTypeForEventV2.SINGLE).value,
            "image_num" to imageNum.toString(),
            "url" to urlList.joinToString(","),
        )
        link?.let { map["link"] = it }
        // Extras are merged after the base fields and can replace them, while image_type and any
        // non-null page_name or is_card written afterwards replace the extras.
        map.putAll(extras)
        map["image_type"] = Picchi.analyticsHolder.resolveImageType(pictureIds)
        Picchi.analyticsHolder.getProjectExtra(projectId, "page_name")
            ?.let { map["page_name"] = it }
        Picchi.analyticsHolder.getProjectExtra(projectId, "is_card")
            ?.let { map["is_card"] = it }
        Picchi.analyticsHolder.logEvent("picchi_send_click", map)
    }
}
