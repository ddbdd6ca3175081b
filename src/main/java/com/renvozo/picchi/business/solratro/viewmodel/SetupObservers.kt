/*
 * Starts two coroutines in the caller's scope, and both can act on one pending enter action held
 * in a shared Ref. One runs ProjectStateObserver. The other calls tryHandlePending each time the
 * portrait session reports that all sources are ready. tryHandlePending runs the action only when
 * the canvas is Ready and, for creator DNA or makeup, when portraits are ready. Otherwise it
 * returns and leaves the action for a later call. An overseas guest with no free generations left
 * gets a toast, and the action is dropped. Any action that runs is cleared from the slot.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import agent.action.AgentAction
import agent.display.CanvasState
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.foundation.config.GuestStateStore
import com.renvozo.picchi.foundation.service.RegionHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import toast.ToastUtil

/**
 * 启动 2 个并发观察者：
 *  1. [ProjectStateObserver]
 *  2. 人像集合共享 session 状态流 → 所有来源就绪（areAllSourcesReady）时
 *     重试 pending enter action
 */
internal fun CoroutineScope.setupObservers(
    projectId: String,
    model: SolraTroViewModel,
    pendingEnterAction: Ref.ObjectRef<AgentAction?>,
) {
    // ProjectStateObserver gets the same Ref, so both coroutines share the one pending slot.
    launch { ProjectStateObserver(projectId, model, pendingEnterAction).observe() }
    launch {
        // Each emission with every source ready retries the pending action. Repeats do nothing once
        // the slot has been cleared.
        model.portraitDistinguishSession.state.collect { sessionState ->
            if (sessionState.areAllSourcesReady()) {
                tryHandlePending(pendingEnterAction, model)
            }
        }
    }
}

internal fun tryHandlePending(
    pendingEnterAction: Ref.ObjectRef<AgentAction?>,
    model: SolraTroViewModel,
) {
    val action = pendingEnterAction.element ?: return
    // If the canvas is not Ready, the action stays pending, so a later call can still run it.
    if (model.canvasState.value !is CanvasState.Ready) return
    val state = model.portraitDistinguishSession.state.value
    // ApplyCreatorDna / ApplyMakeup 依赖人像集合就绪：未就绪时
    // 保留 pendingEnterAction，等观察者在 Succeeded 时重新触发
    val needsPortraitReady = action is AgentAction.ApplyCreatorDna ||
        action is AgentAction.ApplyMakeup
    if (needsPortraitReady && !state.areAllSourcesReady()) return
    // OpenEffectPanel only sets selectedState, so it skips the free-generation check.
    if (action !is AgentAction.OpenEffectPanel) {
        val region = RegionHelper.resolveRegion()
        val isOversea = Picchi.mainCase.isOverseasGuest(region)
        val guestState = GuestStateStore.getGuestState()
        val remainingCount = guestState?.remainingFreeGenerations
        // A missing guest state or count lets the action through. An overseas guest whose count is
        // 0 gets a toast, and the action is cleared without running, so it is not retried.
        if (isOversea && remainingCount != null && remainingCount <= 0) {
            ToastUtil.show(PicchiApplication.appContext.getString(R.string.guest_free_empty))
            pendingEnterAction.element = null
            return
        }
    }
    when (action) {
        is AgentAction.ApplyMaterial -> {
            val material = action.material
            val promptText = material.promptText
            when (material.source) {
                // A null prompt is sent as an empty string.
                V2MaterialSource.SCENE_PROMPT -> model.applyScenePrompt(promptText ?: "")
                V2MaterialSource.HOME_RECOMMENDED_PROMPT -> {
                    // SOP recommended prompts are applied as materials. Other recommended prompts
                    // are sent as commands, with the material id as the message id and the carousel id.
                    if (material.type == MaterialItemType.SOP) {
                        model.applyV2Material(material, null, null)
                    } else {
                        model.sendCommand(
                            command = promptText ?: "",
                            uiTitle = material.title,
                            invokeId = material.id,
                            carouselId = material.id,
                        )
                    }
                }
                else -> model.applyV2Material(material, null, null)
            }
        }
        is AgentAction.ApplyLora -> model.applyLoraById(action.loraId)
        is AgentAction.ApplyCreatorDna -> model.applyCreatorDNA(action.param)
        is AgentAction.ApplyMakeup -> model.applyMakeup(action.param)
        is AgentAction.OpenEffectPanel -> model.selectedState.value = action.section
    }
    // The slot is cleared only after dispatch, so later ready emissions find null and return at
    // the first check.
    pendingEnterAction.element = null
}
