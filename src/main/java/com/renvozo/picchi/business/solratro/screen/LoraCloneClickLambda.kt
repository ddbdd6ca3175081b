/*
 * One callable class serves two click actions, and the constructor used decides which one runs.
 * The MainEventViewModel constructor sets kind 0 and the LoraViewModel constructor sets kind 1.
 * Kind 0 reports two analytics events and then dispatches navigation to LoRa creation from the
 * EDIT entry; any other kind shows the LoRa creation popup. target is held as a plain ViewModel
 * and cast back in invoke, which relies on kind matching the constructor that was used.
 */
package com.renvozo.picchi.business.solratro.screen

import agent.action.NavigationTarget
import androidx.lifecycle.ViewModel
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.lora.viewmodel.LoraFromType
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.foundation.util.AnalyticsUtil

/**
 * kind 0：LoRa 克隆入口点击（埋点 + 打开 LoRa 创建）；kind 1：显示 LoRa 创作弹窗。
 */
@Suppress("UNUSED_PARAMETER")
class LoraCloneClickLambda private constructor(
    private val kind: Int,
    private val target: ViewModel
) : () -> Unit {
    constructor(viewModel: MainEventViewModel) : this(0, viewModel)

    constructor(viewModel: LoraViewModel) : this(1, viewModel)

    override fun invoke() {
        return when (kind) {
            0 -> {
                // The cast holds because only the MainEventViewModel constructor sets kind 0.
                val vm = target as MainEventViewModel
                // LoRa 克隆埋点
                // The ids are joined with commas, so ["12","34"] becomes "12,34". An empty
                // selection sends "".
                val selectedIds: List<String> = listOfNotNull(Picchi.mainCase.loraManager.findSelectedLora())
                    .map { it.getRecordIdText() }
                AnalyticsUtil.trackEventWithParams(
                    "edit_clone_click",
                    mutableMapOf(
                        "source" to "主画布",
                        "lora_id" to selectedIds.joinToString(",")
                    )
                )
                // LoRa 详情点击埋点
                AnalyticsUtil.trackEventWithParams(
                    "canvas_lora_detail_click",
                    mapOf("tab_name" to 1, "lora_id" to "0")
                )
                // Navigation is dispatched only after both events are sent.
                vm.dispatchEvent(
                    NavigationTarget.OpenLoraCreation(
                        fromType = LoraFromType.EDIT
                    )
                )
                Unit
            }
            else -> {
                (target as LoraViewModel).setCreationPopupVisible(true)
                Unit
            }
        }
    }
}
