/*
 * Maps edit pages and tool type strings to display titles, and sends analytics events through
 * EventLogHelper when a tab, tool or second-level function is used. titleForTool feeds
 * trackThirdFunc, and reportTabEnter feeds trackFunc. Each send path drops the event when the
 * input has no projectId or when there is no label to report. Every event carries the project id,
 * a batch-or-single type chosen from imageCount, and an is_single_preview flag of "1" or "0".
 */
package app.editreport

import app.aldedex.AldeDexInputInfo
import app.beltetix.EditEffectRegistry
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.foundation.util.AnalyticsUtil

object EditAnalytics {

    /**
     * The when has no else branch, so it must cover every AldeDexPage case, and adding a new case
     * will not compile until it gets a title here; RestoreBrush maps to an empty title.
     */
    fun titleForPage(page: AldeDexPage): String {
        return when (page) {
            AldeDexPage.Adjust -> "调色"
            AldeDexPage.Crop -> "裁剪"
            AldeDexPage.BodyShape -> "美体"
            AldeDexPage.Slim -> "瘦脸瘦身"
            AldeDexPage.Erase -> "消除笔"
            AldeDexPage.RestoreBrush -> ""
        }
    }

    /**
     * Matching is exact and case-sensitive. Plain tools get fixed titles, sub-effects are looked
     * up in EditEffectRegistry by key, and unknown types give an empty string, which
     * trackThirdFunc treats as nothing to report. "RestoreBrush" and "RestoreBrushErase" both use
     * the restore_brush_erase key, so they get the same name.
     */
    fun titleForTool(type: String): String {
        return when (type) {
            "Adjust" -> "调色"
            "Saturation" -> "饱和度"
            "Brightness" -> "亮度"
            "Contrast" -> "对比度"
            "Exposure" -> "曝光"
            "Rotate" -> "旋转"
            "HorizontalFlip" -> "水平翻转"
            "VerticalFlip" -> "垂直翻转"
            "Size" -> "尺寸"
            "Crop" -> "裁剪"
            "Erase" -> "消除笔"
            "RestoreBrush" -> EditEffectRegistry.getEffectName("restore_brush_erase")
            "Slim" -> "瘦脸瘦身"
            "BodyShape" -> "美体"
            "EliminateClassic" -> EditEffectRegistry.getEffectName("eliminate_classic")
            "EliminateRecover" -> EditEffectRegistry.getEffectName("eliminate_recover")
            "RestoreBrushRecover" -> EditEffectRegistry.getEffectName("restore_brush_recover")
            "RestoreBrushErase" -> EditEffectRegistry.getEffectName("restore_brush_erase")
            "EliminateAI" -> EditEffectRegistry.getEffectName("eliminate_ai")
            "BodyShapeZoom" -> EditEffectRegistry.getEffectName("body_zoom")
            "BodyShapeHeightReshape" -> EditEffectRegistry.getEffectName("body_height")
            "BodyShapeCurve" -> EditEffectRegistry.getEffectName("body_curve")
            "SlimClassic" -> EditEffectRegistry.getEffectName("slim_classic")
            "SlimRecover" -> EditEffectRegistry.getEffectName("slim_recover")
            "SlimQuick" -> EditEffectRegistry.getEffectName("slim_quick")
            else -> ""
        }
    }

    /**
     * Only the ManualRetouch and RestoreBrush tabs are reported; for any other tabType the return
     * inside the when ends the function, so no event is sent.
     */
    fun reportTabEnter(input: AldeDexInputInfo, tabType: String) {
        val func = when (tabType) {
            "ManualRetouch" -> "精修"
            "RestoreBrush" -> "画笔"
            else -> return
        }
        trackFunc("picchi_first_func_enter", func, input)
    }

    fun trackFunc(eventName: String, func: String, input: AldeDexInputInfo) {
        // A null projectId or an empty func ends the call silently before any parameters are
        // built.
        val projectId = input.projectId ?: return
        if (func.isEmpty()) return
        // type gets the batch label only when imageCount is above 1; a count of 1, 0 or less gets
        // the single label. For example, imageCount 3 gives the batch label.
        val params = mutableMapOf(
            "project_id" to projectId,
            "func" to func,
            "type" to if (input.imageCount > 1) "批量" else "单张",
        )
        params["is_single_preview"] = if (input.isSinglePreview) "1" else "0"
        EventLogHelper.logEvent(AnalyticsUtil, eventName, "eventId", eventName, params)
    }

    fun trackSecondFunc(secondFunc: String, thirdFunc: String, input: AldeDexInputInfo) {
        // The event is sent when at least one label is non-empty, so an empty secondFunc with a
        // set thirdFunc is still reported. Both this check and the missing projectId check end the
        // call without logging.
        if (secondFunc.isEmpty() && thirdFunc.isEmpty()) return
        val projectId = input.projectId ?: return
        val eventName = "picchi_second_func_use"
        EventLogHelper.logEvent(
            AnalyticsUtil, eventName, "eventId", eventName,
            mapOf(
                "project_id" to projectId,
                "second_func" to secondFunc,
                "third_func" to thirdFunc,
                "type" to if (input.imageCount > 1) "批量" else "单张",
                "is_single_preview" to if (input.isSinglePreview) "1" else "0",
            ),
        )
    }

    fun trackThirdFunc(input: AldeDexInputInfo, type: String) {
        // The tool type is turned into its title first; if that title is empty, for an unknown
        // type or an empty registry name, nothing is sent.
        val func = titleForTool(type).takeIf { it.isNotEmpty() } ?: return
        trackFunc("picchi_third_func_enter", func, input)
    }
}
