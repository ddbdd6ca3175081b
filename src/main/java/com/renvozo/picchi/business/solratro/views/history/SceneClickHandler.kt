/*
 * Holds two Compose callback objects for the home look list. CallbackDisposeEffect returns a
 * dispose result that wraps its callback each time DisposableEffect runs it. SceneClickHandler
 * handles a tapped look in two steps. First it logs a scenes-click analytics event when the look
 * id is not blank. Then it marks the matching item in the shared state as the detail.
 */
package com.renvozo.picchi.business.solratro.views.history

import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import weldarex.HomeMakeupLookDisplay
import weldarex.MakeupInspirationsState

/**
 * DisposableEffect 处理器：返回持有回调的释放结果。
 */
class CallbackDisposeEffect(
    private val callback: (Any?) -> Unit
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return DisposeCallback(callback)
    }
}

/**
 * 场景模型卡片点击处理器：记录埋点并写入 detailIdentity。
 */
class SceneClickHandler(
    private val state: MutableState<MakeupInspirationsState>
) : (HomeMakeupLookDisplay) -> Unit {

    /**
     * Event name, parameter keys and their values are fixed, so every logged click carries the
     * same four parameters except the scene id.
     */
    companion object {
        private const val TAG = "HomeMakeupAnalytics"
        private const val EVENT_HOMEPAGE_SCENES_CLICK = "picchi_homepage_scenes_click"
        private const val PARAM_SCENES_ID = "scenes_id"
        private const val PARAM_FIRST_SOURCE = "first_source"
        private const val PARAM_TAB_NAME = "tab_name"
        private const val PARAM_PAGE = "page"
        private const val FIRST_SOURCE_SCENES = "5"
        private const val DEFAULT_TAG = "1"
        private const val PAGE_EFFECT = "effect_page"
    }

    override fun invoke(item: HomeMakeupLookDisplay) {
        val lookId = item.lookId
        // A blank lookId skips only the analytics event; the detail selection below still runs.
        if (lookId.isBlank()) {
            Log.w(TAG, "Skip scene click: empty lookId")
        } else {
            EventLogHelper.logEvent(
                AnalyticsUtil,
                EVENT_HOMEPAGE_SCENES_CLICK,
                "eventId",
                EVENT_HOMEPAGE_SCENES_CLICK,
                mapOf(
                    PARAM_SCENES_ID to lookId,
                    PARAM_FIRST_SOURCE to FIRST_SOURCE_SCENES,
                    PARAM_TAB_NAME to DEFAULT_TAG,
                    PARAM_PAGE to PAGE_EFFECT
                )
            )
        }
        val current = state.value
        // Matched by item.id, not lookId. With no match, the state is set to its current value
        // unchanged.
        val target = current.findItem(item.id)
        state.value = if (target != null) {
            MakeupInspirationsState.withDetailIdentity(current, target.id)
        } else {
            current
        }
    }
}
