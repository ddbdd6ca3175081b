/*
 * Holds app-wide event streams for pager index changes, image edit errors, tip popups and canvas
 * shimmer triggers. Each is a MutableSharedFlow with no replay or buffer, so a value emitted while
 * nobody collects is dropped and late collectors miss it. The Async methods launch in the given
 * scope and return at once, while the suspending emit waits until every current collector has
 * taken the value.
 */
package com.renvozo.picchi.business.solratro.usecase

import agent.display.PopupState
import app.basecompose.BaseComposeHolder
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Agent 事件管理器
 *
 * 提供以下全局事件流：
 * 1. **页面切换事件** ([emitSelectPagerIndexAsync] / [pagerIndexFlow])
 * 2. **图片编辑错误** ([emitImageEditErrorAsync] / [imageEditErrorsFlow])
 * 3. **Tip 事件** ([emitTipEventAsync] / [tipEventsFlow])
 * 4. **画布 Shimmer 触发** ([shimmerTriggersFlow])
 */
class AgentEventManagerUseCase(
    val scope: CoroutineScope
) : BaseComposeHolder() {

    // ---- 页面切换 ----

    private val pagerIndexEvents = MutableSharedFlow<Int>()
    val pagerIndexFlow: SharedFlow<Int> = pagerIndexEvents

    // ---- 图片编辑错误 ----

    data class ImageEditResult(val code: ErrorCode, val projectId: String)

    private val imageEditErrors = MutableSharedFlow<ImageEditResult>()
    val imageEditErrorsFlow: SharedFlow<ImageEditResult> = imageEditErrors.asSharedFlow()

    // ---- Tip 气泡事件 ----

    private val tipEvents = MutableSharedFlow<PopupState>()
    val tipEventsFlow: SharedFlow<PopupState> = tipEvents.asSharedFlow()

    /**
     * Logs first, then suspends until all active collectors have received the result.
     */
    suspend fun emitImageEditError(code: ErrorCode, projectId: String) {
        SafeLogger.e("AgentEventManagerUseCase", "imageEdit error: code=$code", null)
        imageEditErrors.emit(ImageEditResult(code, projectId))
    }

    /**
     * Fire-and-forget variant for callers that are not in a coroutine.
     */
    fun emitImageEditErrorAsync(code: ErrorCode, projectId: String) {
        scope.launch {
            emitImageEditError(code, projectId)
        }
    }

    fun emitSelectPagerIndexAsync(targetIndex: Int) {
        scope.launch {
            SafeLogger.e("AgentEventManagerUseCase", "emitSelectPagerIndex: index=$targetIndex", null)
            pagerIndexEvents.emit(targetIndex)
        }
    }

    fun emitTipEventAsync(event: PopupState) {
        scope.launch {
            tipEvents.emit(event)
        }
    }

    // ---- 画布 Shimmer 触发 ----

    val shimmerTriggers = MutableSharedFlow<String>()
    /**
     * shimmerTriggers stays public so the extension emitter can reach it.
     */
    val shimmerTriggersFlow: SharedFlow<String> = shimmerTriggers.asSharedFlow()


}
