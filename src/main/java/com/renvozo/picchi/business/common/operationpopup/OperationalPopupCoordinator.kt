/*
 * Decides whether to show operational popups for a trigger position and, if so, attaches a
 * full-screen ComposeView to the activity's content view, recording the items as shown only after
 * attaching. showIfNeededWithResult runs guard checks before and after fetching items, builds
 * exposure, click and close callbacks that share one IntRef index, and reports Shown, NoPopup or
 * RetryLater. OperationalPopupEffect drives it from Compose: on entry, on lifecycle-owner change
 * and on every ON_RESUME it calls requestOperationalPopupIfNeeded, serialised by a Mutex. The
 * shared suppressed flag and ComposeViewHolder.composeView block new popups while one is held or
 * after a valid click.
 */
package com.renvozo.picchi.business.common.operationpopup

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.operationalpopup.OperationalPopupTriggerPosition
import com.renvozo.picchi.foundation.components.ComposeViewDetachListener
import com.renvozo.picchi.foundation.components.ComposeViewHolder
import com.renvozo.picchi.foundation.components.OperationPopupItem
import com.renvozo.picchi.foundation.components.OperationPopupManagerContent
import com.renvozo.picchi.foundation.util.SafeLogger
import app.deeplink.Destination
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Coordinates showing the operational popups for an [OperationalPopupTriggerPosition].
 */
object OperationalPopupCoordinator {

    /**
     * ImageClickAction sets this after a valid deep-link click; while it is true, every show
     * request returns RetryLater. requestOperationalPopupIfNeeded resets it to false once enabled
     * is false.
     */
    internal var suppressed = false

    suspend fun showIfNeeded(
        activity: FragmentActivity,
        triggerPosition: OperationalPopupTriggerPosition,
        onNavigate: (Destination) -> Unit,
    ): Boolean {
        // Collapses the result to a Boolean, so NoPopup and RetryLater both read as false to
        // callers.
        return showIfNeededWithResult(activity, triggerPosition, onNavigate) ==
                OperationalPopupRequestResult.Shown
    }

    /**
     * Shows the operational popups for [triggerPosition] and records them as shown. A click
     * forwards the chosen [Destination] to [onDeepLinkClick].
     *
     * [canShow] guards showing: when it returns `false` the request is skipped without
     * recording the popups as shown.
     *
     * Returns [OperationalPopupRequestResult.Shown] when a popup was shown, [OperationalPopupRequestResult.NoPopup]
     * when there are no popups for [triggerPosition], and [OperationalPopupRequestResult.RetryLater] when
     * the popup could not be shown now.
     */
    internal suspend fun showIfNeededWithResult(
        activity: FragmentActivity,
        triggerPosition: OperationalPopupTriggerPosition,
        onDeepLinkClick: (Destination) -> Unit,
        canShow: () -> Boolean = { true },
    ): OperationalPopupRequestResult {
        val position = triggerPosition
        // All of these checks come before the fetch call, so a skipped request never reaches it.
        if (suppressed) {
            SafeLogger.debug(
                "OperationalPopupCoordinator",
                "skip position=${position.value}: suppressed"
            )
            return OperationalPopupRequestResult.RetryLater
        }
        // Only show while the activity is resumed; otherwise retry later.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            SafeLogger.debug(
                "OperationalPopupCoordinator",
                "skip position=${position.value}: lifecycle=${activity.lifecycle.currentState}"
            )
            return OperationalPopupRequestResult.RetryLater
        }
        // Another popup is already on screen — don't stomp over it.
        if (ComposeViewHolder.composeView != null) {
            SafeLogger.debug(
                "OperationalPopupCoordinator",
                "skip position=${position.value}: already showing"
            )
            return OperationalPopupRequestResult.RetryLater
        }
        if (!canShow()) {
            SafeLogger.debug(
                "OperationalPopupCoordinator",
                "skip position=${position.value}: canShow=false"
            )
            // Leave the position unrecorded so the popup can appear later.
            return OperationalPopupRequestResult.RetryLater
        }
        // An empty result is the only path to NoPopup; every other skip returns RetryLater.
        val items = Picchi.operationalPopupCase.recordTriggerAndGetAvailableOperationalPopups(position)
        if (items.isEmpty()) {
            SafeLogger.debug(
                "OperationalPopupCoordinator",
                "skip position=${position.value}: empty"
            )
            return OperationalPopupRequestResult.NoPopup
        }
        // Re-check after the fetch, since the state can change while it suspends.
        if (suppressed) {
            SafeLogger.debug(
                "OperationalPopupCoordinator",
                "skip position=${position.value}: suppressed after fetch"
            )
            return OperationalPopupRequestResult.RetryLater
        }
        if (!canShow()) {
            SafeLogger.debug(
                "OperationalPopupCoordinator",
                "skip position=${position.value}: canShow=false after fetch"
            )
            return OperationalPopupRequestResult.RetryLater
        }

        // One IntRef is handed to both the exposure reporter and the close tracker, so both see
        // the same current index, whatever updates it.
        val index = Ref.IntRef()
        // A fresh set is created for each display and passed only to the exposure reporter.
        val reportedIds = LinkedHashSet<String>()
        // Only the image URL reaches the UI; the click and close callbacks map back to the full
        // items by index.
        val popupItems = items.map { OperationPopupItem(model = it.imageUrl) }
        val onExposure = PopupExposureReporter(index, items, reportedIds, position)
        val onClick = ImageClickAction(items, position, activity, onDeepLinkClick)
        val onCloseTracking = CloseTrackingAction(items, index, position)

        // Popups are recorded as shown only after the composeView is attached.
        val didShow: Boolean = if (popupItems.isNotEmpty() && ComposeViewHolder.composeView == null) {
            val composeView = ComposeView(activity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setContent {
                    OperationPopupManagerContent(
                        items = popupItems,
                        onExposure = onExposure,
                        onClick = onClick,
                        onCloseTracking = onCloseTracking,
                        lifecycleOwner = activity,
                    )
                }
                addOnAttachStateChangeListener(ComposeViewDetachListener())
            }
            activity.findViewById<ViewGroup>(android.R.id.content)?.addView(composeView)
            // Storing the view makes later requests hit the already-showing check until something
            // clears it, such as ImageClickAction.
            ComposeViewHolder.composeView = composeView
            true
        } else {
            false
        }

        if (!didShow) {
            SafeLogger.debug(
                "OperationalPopupCoordinator",
                "skip position=${position.value}: manager didShow=false"
            )
            // Not recorded as shown, so a later request can retry.
            return OperationalPopupRequestResult.RetryLater
        }

        // The ids are copied into an ArrayList in the same order as items.
        Picchi.operationalPopupCase.recordOperationalPopupShown(position, ArrayList(items.map { i -> i.id }))
        SafeLogger.debug(
            "OperationalPopupCoordinator",
            "show position=${position.value}, size=${items.size}"
        )
        return OperationalPopupRequestResult.Shown
    }
}

/**
 * Composable 入口：在宿主页面挂载后尝试拉取并展示运营弹窗。
 */
@Composable
fun OperationalPopupEffect(
    triggerPosition: OperationalPopupTriggerPosition,
    onDeepLink: (Destination) -> Unit,
    enabled: Boolean
) {
    val context = LocalContext.current
    // Outside a FragmentActivity the effect does nothing and registers no observers.
    val activity = context as? FragmentActivity ?: return
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // This is passed as hasShownInCurrentEnabledSession and remembered per triggerPosition, so
    // switching position resets it to false.
    val shouldCheckOnResume = remember(triggerPosition) { mutableStateOf(false) }
    // Only one request runs at a time; a request started while another is in flight is skipped.
    val requestLock = remember { Mutex() }
    suspend fun request() {
        // tryLock does not wait, so a request that arrives while another runs is dropped rather
        // than queued. The finally block unlocks even if the request throws or is cancelled.
        if (requestLock.tryLock()) {
            try {
                requestOperationalPopupIfNeeded(
                    enabled = enabled,
                    activity = activity,
                    triggerPosition = triggerPosition,
                    onDeepLink = onDeepLink,
                    hasShownInCurrentEnabledSession = shouldCheckOnResume
                )
            } finally {
                requestLock.unlock()
            }
        }
    }

    LaunchedEffect(triggerPosition, enabled) {
        request()
    }

    // This effect also restarts when lifecycleOwner changes. On first composition both effects
    // run, and the Mutex drops one of them if the other is still in flight.
    LaunchedEffect(lifecycleOwner, triggerPosition, enabled) {
        request()
    }

    DisposableEffect(lifecycleOwner, triggerPosition, enabled) {
        // The listener launches in the composition scope, so once that scope is cancelled a later
        // resume no longer runs a request; the observer itself is removed on dispose.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                scope.launch {
                    request()
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * 仅在启用、未被抑制且当前未标记时请求弹窗；禁用时清除标记与抑制状态。
 */
internal suspend fun requestOperationalPopupIfNeeded(
    enabled: Boolean,
    activity: FragmentActivity,
    triggerPosition: OperationalPopupTriggerPosition,
    onDeepLink: (Destination) -> Unit,
    hasShownInCurrentEnabledSession: MutableState<Boolean>
) {
    if (!enabled || OperationalPopupCoordinator.suppressed || hasShownInCurrentEnabledSession.value) {
        if (!enabled) {
            hasShownInCurrentEnabledSession.value = false
        }
        // Suppression is kept only while enabled. With enabled=true it is left as it is; with
        // enabled=false it is forced to false, so switching the effect off and on allows popups
        // again after a click.
        OperationalPopupCoordinator.suppressed = enabled &&
            OperationalPopupCoordinator.suppressed
        return
    }

    val showed = OperationalPopupCoordinator.showIfNeeded(
        activity = activity,
        triggerPosition = triggerPosition,
        onNavigate = onDeepLink
    )
    // The flag becomes true once a popup shows and stays true until a disabled call. RetryLater
    // and NoPopup leave it false, so the next resume tries again.
    hasShownInCurrentEnabledSession.value = enabled && (hasShownInCurrentEnabledSession.value || showed)
    OperationalPopupCoordinator.suppressed = enabled &&
        OperationalPopupCoordinator.suppressed
}
