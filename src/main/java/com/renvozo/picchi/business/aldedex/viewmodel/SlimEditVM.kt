/*
 * Drives the slim tool panel of the editor. A SlimEditUIState flow, which the UI reads through
 * state, records the selected tool and the slider value. Each change is forwarded to the render
 * use case of the shared AldeDexSessionUseCase. Selecting a tool rescales the current slider for
 * that tool's slim-face sub type before the session is synced. Confirm either applies the slim
 * page or opens the subscription entry when paid options are in use without an effective VIP.
 */
package com.renvozo.picchi.business.aldedex.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import androidx.lifecycle.viewModelScope
import app.editreport.EditAnalytics
import app.aldedex.SlimEditUIState
import com.renvozo.picchi.business.aldedex.model.EditMenuType
import com.renvozo.picchi.business.aldedex.model.parseMenuType
import com.renvozo.picchi.business.aldedex.model.SlimFaceStrengthMapper
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.service.VipManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SlimEditVM(internal val loadingHost: AldeDexRootVM) : ViewModel() {

    /**
     * Writable within the module; outside readers observe the read-only state below.
     */
    internal val uiState = MutableStateFlow(SlimEditUIState())
    val state: StateFlow<SlimEditUIState> = uiState.asStateFlow()

    internal var lastType: String? = null
    internal var lastEnabled: Boolean? = null
    private val sessionUseCase = AldeDexSessionUseCase

    init {
        viewModelScope.launch { collectSessionState() }
        // 选中初始状态中的默认项
        selectType(uiState.value.selectedItem)
    }

    fun selectType(type: String) {
        // Recover is refused when the UI state reports nothing to recover, and refused again below
        // when the render handler reports no effect.
        if (type == "SlimRecover" && !uiState.value.canRecover) return
        val slider = uiState.value.sliderValue

        val state = sessionUseCase.stateFlow.value
        // Until the session is ready, and for type strings that parse to no menu type, nothing is
        // selected and selectedItem keeps its old value.
        if (!state.isReady) return

        val menuType = parseMenuType(type) ?: return
        val usecase = sessionUseCase.renderUseCase

        if (type == "SlimRecover" && usecase?.handlerStateFlow?.value?.hasEffect != true) {
            return
        }

        usecase?.selectSubType(menuType)
        // 按瘦脸子类型换算当前滑条值后下发
        val subType = (menuType as? EditMenuType.SlimFace)?.subType
        usecase?.setSlimBrushDiameter(SlimFaceStrengthMapper.scaleSlimFaceStrength(slider, subType))
        sessionUseCase.syncState()

        //统计三级功能点击事件
        EditAnalytics.trackThirdFunc(sessionUseCase.requireSession(), type)

        // The UI selection changes last, only after every guard has passed and the render side has
        // received the new type and diameter.
        uiState.update { it.copy(selectedItem = type) }
    }


    /** Brush size slider (0..100) of the slim tool. */
    fun updateSliderValue(value: Float) {
        // The value is stored first so that a later selectType rescales it; the render call below
        // is skipped when there is no render use case.
        uiState.update { it.copy(sliderValue = value) }
        val subType = (parseMenuType(uiState.value.selectedItem) as? EditMenuType.SlimFace)?.subType
        sessionUseCase.renderUseCase?.setSlimBrushDiameter(SlimFaceStrengthMapper.scaleSlimFaceStrength(value, subType))
    }

    fun cancel() = AldeDexSessionUseCase.cancelPageQuietly(AldeDexPage.Slim)

    fun confirm(activity: FragmentActivity) {
        // A paid feature is in use when background protection is on or a present render use case
        // reports a quick-slim Pro result; a null render use case counts as not using it.
        val background = uiState.value.backgroundProtectionEnabled
        val quickPro = sessionUseCase.renderUseCase?.handlerFlowReadOnly?.value?.hasQuickPro == true
        if (SubscriptionRepo.isVipEffective() || SubscriptionRepo.isVipRestricted() || !(background || quickPro)) {
            AldeDexSessionUseCase.applyPage(AldeDexPage.Slim)
        } else {
            // With both options on, func becomes "face-body-background,face-body-quick";
            // VIP-effective or VIP-restricted users, or anyone using neither option, apply the
            // page directly instead.
            val func = listOfNotNull("face-body-background".takeIf { background }, "face-body-quick".takeIf { quickPro })
            VipManager.showSubscriptionEntry(activity, 7, materialId = mapOf("func" to func.joinToString(",")))
        }
    }
}
