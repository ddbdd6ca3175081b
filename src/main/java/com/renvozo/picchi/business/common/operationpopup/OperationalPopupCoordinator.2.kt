package com.renvozo.picchi.business.common.operationpopup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.renvozo.picchi.business.operationalpopup.OperationalPopupTriggerPosition
import kotlinx.coroutines.launch

/**
 * Composable 入口：在宿主页面挂载后尝试拉取并展示运营弹窗。
 */
@Composable
fun OperationalPopupEffect(
    triggerPosition: OperationalPopupTriggerPosition,
    onDeepLink: (String) -> Unit,
    enabled: Boolean
) {
    val context = LocalContext.current
    // Without a FragmentActivity no effect or observer is registered, so no popup is ever
    // requested.
    val activity = context as? FragmentActivity ?: return
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // True once a popup has shown. It blocks further requests until disabled, or until
    // triggerPosition changes and recreates it.
    val shouldCheckOnResume = remember(triggerPosition) { mutableStateOf(false) }

    LaunchedEffect(triggerPosition, enabled) {
        requestOperationalPopupIfNeeded(
            enabled = enabled,
            activity = activity,
            triggerPosition = triggerPosition,
            onDeepLink = onDeepLink,
            shouldCheckOnResume = shouldCheckOnResume
        )
    }

    LaunchedEffect(lifecycleOwner, triggerPosition, enabled) {
        requestOperationalPopupIfNeeded(
            enabled = enabled,
            activity = activity,
            triggerPosition = triggerPosition,
            onDeepLink = onDeepLink,
            shouldCheckOnResume = shouldCheckOnResume
        )
    }

    DisposableEffect(lifecycleOwner, triggerPosition, enabled) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // The observer callback cannot suspend, so the request runs in the composition
                // scope and is cancelled when this leaves composition.
                scope.launch {
                    requestOperationalPopupIfNeeded(
                        enabled = enabled,
                        activity = activity,
                        triggerPosition = triggerPosition,
                        onDeepLink = onDeepLink,
                        shouldCheckOnResume = shouldCheckOnResume
                    )
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // Removing the observer stops a replaced lifecycle owner from firing requests with
            // stale arguments.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * 仅在启用、未被抑制且当前未标记时请求弹窗；禁用时清除标记与抑制状态。
 */
private suspend fun requestOperationalPopupIfNeeded(
    enabled: Boolean,
    activity: FragmentActivity,
    triggerPosition: OperationalPopupTriggerPosition,
    onDeepLink: (String) -> Unit,
    shouldCheckOnResume: MutableState<Boolean>
) {
    if (!enabled || OperationalPopupCoordinator.suppressed || shouldCheckOnResume.value) {
        if (!enabled) {
            // Clearing the flag on disable lets the popup show again after re-enabling.
            shouldCheckOnResume.value = false
        }
        // Disabling clears suppression; while enabled it stays unchanged.
        OperationalPopupCoordinator.suppressed = enabled &&
            OperationalPopupCoordinator.suppressed
        return
    }

    val showed = OperationalPopupCoordinator.showIfNeeded(
        activity = activity,
        triggerPosition = triggerPosition,
        onDeepLink = onDeepLink
    )
    // enabled is always true here, so this only moves the flag from false to true.
    shouldCheckOnResume.value = enabled && (shouldCheckOnResume.value || showed)
    OperationalPopupCoordinator.suppressed = enabled &&
        OperationalPopupCoordinator.suppressed
}
