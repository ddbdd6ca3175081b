/*
 * Builds the DisposableEffect body, which adds a PopupResumeObserver to the lifecycle owner and
 * returns an ObserverDisposable that removes the same observer, so registration and removal stay
 * paired for each run of the effect.
 */
package com.renvozo.picchi.business.common.operationpopup

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.renvozo.picchi.business.operationalpopup.OperationalPopupTriggerPosition
import app.deeplink.Destination
import kotlinx.coroutines.CoroutineScope

/**
 * DisposableEffect body for operational popups: registers a [PopupResumeObserver] on
 * [lifecycleOwner] and returns an [ObserverDisposable] that removes it again.
 */
internal class OperationalPopupEffectBlock(
    private val lifecycleOwner: LifecycleOwner,
    private val enabled: Boolean,
    private val coroutineScope: CoroutineScope,
    private val activity: FragmentActivity,
    private val triggerPosition: OperationalPopupTriggerPosition,
    private val onShow: (Destination) -> Unit,
    private val operationalPopupShown: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {

    /**
     * The effect scope parameter is unused. Every constructor value, including enabled, is fixed
     * into the observer, so a changed value needs the effect to run again with a new block.
     */
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        val observer = PopupResumeObserver(
            enabled,
            coroutineScope,
            activity,
            triggerPosition,
            onShow,
            operationalPopupShown,
        )
        lifecycleOwner.lifecycle.addObserver(observer)
        return ObserverDisposable(lifecycleOwner, observer)
    }
}
