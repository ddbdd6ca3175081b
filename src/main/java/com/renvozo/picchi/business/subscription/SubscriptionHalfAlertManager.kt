/*
 * Shows one subscription half alert at a time as a full-screen Compose view added to an activity's
 * content view, and later removes it. show marks the alert visible, adds the view and keeps it in
 * one shared slot. dismiss runs the caller's callback, removes the view in that slot and clears
 * the visible flag, which visibleFlow exposes to observers. Because this state lives in a
 * singleton, a second show is ignored until dismiss has run, even if it comes from another
 * activity.
 */
package com.renvozo.picchi.business.subscription

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.foundation.style.PicchiTheme
import com.renvozo.picchi.business.subscription.view.SubscriptionHalfAlertView
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

object SubscriptionHalfAlertManager {

    private val _visibleState = MutableStateFlow(false)
    val visibleFlow = _visibleState.asStateFlow()

    private var composeView: ComposeView? = null

    fun show(
        activity: FragmentActivity,
        alertType: SubscriptionHalfAlertType,
        onClose: () -> Unit = {},
        onConfirm: (Boolean) -> Unit = {}
    ) {
        if (_visibleState.value) {
            SafeLogger.log(
                "SubscriptionHalfAlertManager",
                "SubscriptionHalfAlertView 已经在显示中，忽略重复调用"
            )
            return
        }

        _visibleState.value = true

        val cv = ComposeView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setContent {
                PicchiTheme {
                    SubscriptionHalfAlertView(
                        alertType = alertType,
                        // The result is delivered before dismissal, while the alert is still shown.
                        onConfirm = { result ->
                            onConfirm(result)
                            dismiss(activity, onClose)
                        },
                        onDismiss = { dismiss(activity, onClose) }
                    )
                }
            }
        }

        activity.findViewById<ViewGroup>(android.R.id.content)!!
            .addView(cv)
        composeView = cv
        // The alert goes away with its activity (finish, rotation), so the state is reset then.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && composeView === cv) dismiss(activity)
        })

        SafeLogger.log("SubscriptionHalfAlertManager", "显示订阅半弹窗: alertType=$alertType")

    }

    /**
     * onDismiss runs first, even when no view is shown. The view is looked up in the content of
     * the activity passed here, so it is removed only when this is the activity that show added it
     * to.
     */
    fun dismiss(
        activity: FragmentActivity,
        onDismiss: () -> Unit = {}
    ) {
        onDismiss()
        composeView?.let {
            activity.findViewById<ViewGroup>(android.R.id.content)!!
                .removeView(it)
        }
        // Clearing the slot means the ON_DESTROY observer, which compares the slot with its own
        // view, will not dismiss a later alert or dismiss this one twice.
        composeView = null
        _visibleState.value = false
        SafeLogger.log(
            "SubscriptionHalfAlertManager",
            "关闭订阅半弹窗"
        )
    }
    
}
