/*
 * Runs one of three unrelated actions from a single no-argument callback, chosen by the kind given
 * at construction together with a target and argument whose types must match it. Kind 0 opens the
 * account-switching screen or shows a toast, and kind 1 hands the controller and throwable to the
 * controller's executor. Any other kind closes or dismisses the current edit page of an
 * AldeDexRootVM, or builds a result and passes it on when no page is open. Each call reads the
 * view model's state afresh, so one instance can take different branches on different calls.
 */
package app.login.ui

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.text.selection.c0_2
import androidx.compose.material3.O6_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.retain.e_2
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.h_2
import com.renvozo.library.account.open.MTAccount
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import com.renvozo.picchi.business.aldedex.viewmodel.StateForwardAction
import navigation.OverlayNavController

// Runs one of several actions, selected by [kind].
internal class ActionHandler(private val kind: Int, private val target: Any, private val argument: Any) : Function0<Unit> {
    /**
     * Target and argument types depend on kind. 0 takes an Activity and a MutableState<Boolean>. 1
     * takes a controller and a Throwable. Any other value takes a AldeDexRootVM and an
     * OverlayNavController. A mismatched pair throws ClassCastException.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                val activity = target as Activity
                @Suppress("UNCHECKED_CAST")
                val isLoggedIn = argument as MutableState<Boolean>
                // An exception from starting the switch screen is caught and shown as a toast with
                // its message instead of reaching the caller.
                try {
                    if (isLoggedIn.value) {
                        MTAccount.startSwitchAccountActivity(activity)
                    } else {
                        // When the flag is false, only a short toast asking the user to log in
                        // first is shown.
                        Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(activity, "打开失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                val controller = target as CredentialProviderCreatePublicKeyCredentialController
                val throwable = argument as Throwable

                val executor = controller.executor

                // The controller and throwable are handed to the controller's executor rather than
                // handled on the calling thread.
                executor.execute(h_2(controller, throwable, 0))
            }
            else -> {
                with(target as AldeDexRootVM) {
                    val onReady = c0_2(2, this, argument as OverlayNavController)
                    val sessionUseCase = this.sessionUseCase

                    // Nothing happens while a sub-edit is being applied or before the session is
                    // ready.
                    if (uiState.value.isApplyingSubEdit || !uiState.value.isSessionReady) {
                        return
                    } else {
                        var zoomTarget: AldeDexPage? = uiState.value.activeEditPage
                        // An open RestoreBrush page counts as no page, so it goes to the
                        // restore-brush handling below rather than a plain closePage.
                        if (zoomTarget == AldeDexPage.RestoreBrush) {
                            zoomTarget = null
                        }
                        if (zoomTarget != null) {
                            if (zoomTarget == AldeDexPage.BodyShape) {
                                if (!uiState.value.isSessionReady) {
                                    return
                                } else {
                                    // uiState.value is read again here, so the page acted on is
                                    // the current one; if none is set any more, nothing is closed.
                                    val liveTarget = uiState.value.activeEditPage
                                    if (liveTarget != null) {
                                        if (liveTarget == AldeDexPage.BodyShape) {
                                            // BodyShape is closed through closeBodyShape with its
                                            // own callback instead of closePage.
                                            sessionUseCase.closeBodyShape(O6_2(this, 3))
                                        } else {
                                            sessionUseCase.closePage(liveTarget, null)
                                        }
                                        return
                                    }
                                    return
                                }
                            } else {
                                sessionUseCase.closePage(zoomTarget, null)
                            }
                            return
                        } else {
                            // With no page open and the restore brush active, it is closed if its
                            // page is active and dismissed otherwise; both calls are given
                            // onReady.
                            if (sessionUseCase.isRestoreBrushActive) {
                                if (sessionUseCase.isPageActive(AldeDexPage.RestoreBrush)) {
                                    sessionUseCase.closePage(
                                        AldeDexPage.RestoreBrush,
                                        e_2(1, onReady, this)
                                    )
                                } else {
                                    sessionUseCase.dismissPage(
                                        AldeDexPage.RestoreBrush,
                                        StateForwardAction(onReady, this)
                                    )
                                }
                                return
                            } else {
                                // Only when no page is open and the restore brush is inactive is
                                // the result built here and passed straight to onReady.
                                val result = buildResult()
                                onReady.invoke(result)
                                return
                            }
                        }
                    }
                }
            }

        }
    }
}
