/*
 * Reads a link from the system clipboard when the app returns to the foreground, asks the redeem
 * use case whether it is eligible, and drives a Compose-observable dialog state for the resulting
 * popup. onAppWillEnterForeground reads the clipboard on the IO dispatcher and hands a trimmed
 * link to evaluate. When the user is logged out, evaluate parks the link, and handleLoginSuccess
 * later replays it. evaluate and the result handlers share this singleton's mutable fields: the
 * pending and presented tokens, popupState, the last clip timestamp and the running redeem job.
 * The popup button launches redeem on the object's own main-thread scope, which shows a loading
 * HUD and then a result popup or toast.
 */
package com.renvozo.picchi.business.common.clipboard

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import appcontext.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtil

internal object ClipboardRedeemCoordinator {
    /**
     * The source decides whether pendingToken is cleared when the clipboard is empty or the token
     * is ineligible.
     */
    private enum class Source {
        Foreground,
        LoginSuccess,
    }

    internal val redeemApi = ClipboardRedeemKmmUseCase()
    /**
     * SupervisorJob stops one failed launch from cancelling the scope, so later redeem and
     * login-replay launches can still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Holds a token seen while logged out. It is cleared once evaluate passes the login check, or
     * when a foreground read finds no token.
     */
    private var pendingToken: String? = null

    /**
     * The token whose popup was last shown. It is not reset when the popup closes, so evaluate's
     * duplicate guard also requires a non-null popupState.
     */
    @JvmField
    var presentedToken: String? = null

    /**
     * A null value means no dialog is shown. The setter is private, so the State object is never
     * replaced and observers keep the same instance.
     */
    var popupState = mutableStateOf<ClipboardRedeemDialogState?>(null)
        private set

    @JvmStatic
    fun setPopupState(state: ClipboardRedeemDialogState?) {
        popupState.value = state
    }


    /**
     * When true, evaluate returns before the login check, so the token is neither checked nor
     * parked for after login.
     */
    var presentationSuppressed: Boolean = false

    /**
     * Starts as null, so the first clip ever read always counts as changed.
     */
    private var lastClipTimestamp: Long? = null

    private var redeemJob: Job? = null

    /**
     * Suspends for the clipboard read and the network eligibility check. The outcome also carries
     * the untrimmed clipboard text, which may be null.
     */
    suspend fun onAppWillEnterForeground(activity: FragmentActivity?): ClipboardRedeemHandleOutcome {
        SafeLogger.debug("ClipboardRedeem", "handleAppWillEnterForeground")
        return evaluateClipboardToken(
            activity = activity,
            source = Source.Foreground
        )
    }

    /**
     * Does nothing when no token is parked or the activity is null. The evaluation result is
     * discarded.
     */
    fun handleLoginSuccess(activity: MainActivity?) {
        val token = pendingToken
        if (token == null || activity == null) return
        SafeLogger.debug("ClipboardRedeem", "handleLoginSuccess pendingToken=${token}")
        scope.launch {
            evaluate(
                token = token,
                activity = activity,
                source = Source.LoginSuccess
            )
        }
    }

    private suspend fun evaluateClipboardToken(
        activity: FragmentActivity?,
        source: Source
    ): ClipboardRedeemHandleOutcome {
        // Any throwable from the read is logged and turned into null, which leads to NotHandled.
        val rawToken = withContext(Dispatchers.IO) {
            try {
                readTokenFromClipboard()
            } catch (throwable: Throwable) {
                SafeLogger.warn("ClipboardRedeem", "读取剪贴板失败：${throwable.message}")
                null
            }
        }
        // Whitespace-only text becomes null. For example, "  " trims to "", and ifEmpty turns that
        // into null.
        val token = rawToken?.trim()?.ifEmpty { null }
        if (token == null) {
            // A foreground read with nothing usable drops any token that was parked while logged
            // out.
            if (source == Source.Foreground) {
                pendingToken = null
            }
            return ClipboardRedeemHandleOutcome(
                result = ClipboardRedeemHandleResult.NotHandled,
                clipboardText = rawToken
            )
        }
        val result = evaluate(
            token = token,
            activity = activity,
            source = source
        )
        return ClipboardRedeemHandleOutcome(
            result = result,
            clipboardText = rawToken
        )
    }

    private fun readTokenFromClipboard(): String? {
        val manager = AppContextHolder.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            ?: return null
        val description = manager.primaryClipDescription
        if (description == null) {
            SafeLogger.debug("ClipboardRedeem", "跳过剪贴板读取：没有剪贴板描述")
            return null
        }
        // Only read the clip once per change
        val timestamp = description.timestamp
        // The timestamp is stored before the MIME check. An unchanged clip is therefore skipped on
        // every later read, even if it was rejected the first time.
        val hasChanged = timestamp != lastClipTimestamp
        lastClipTimestamp = timestamp
        // Only the description's MIME types are checked here; the clip contents are not read yet.
        val isUrlCandidate = description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) ||
                description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML) ||
                description.hasMimeType(ClipDescription.MIMETYPE_TEXT_URILIST)
        if (!hasChanged || !isUrlCandidate) {
            SafeLogger.debug("ClipboardRedeem", "跳过剪贴板读取：hasChanged=$hasChanged, isUrlCandidate=$isUrlCandidate")
            return null
        }
        val clip = manager.primaryClip ?: return null
        val item = clip.getItemAt(0) ?: return null
        // Only the first item is used, and its URI is preferred over its text.
        val raw = item.uri?.toString() ?: item.text?.toString()
        val trimmed = raw?.trim()
        if (trimmed == null || Uri.parse(trimmed.trim()).scheme.isNullOrBlank() || Uri.parse(trimmed.trim()).host.isNullOrBlank()) {
            SafeLogger.debug("ClipboardRedeem", "跳过剪贴板兑换：内容不是链接")
            return null
        }
        return trimmed
    }

    private suspend fun evaluate(
        token: String,
        activity: FragmentActivity?,
        source: Source
    ): ClipboardRedeemHandleResult {
        // The same token re-arriving while its popup is still open is reported as shown, with no
        // new eligibility check.
        if (presentedToken == token && popupState.value != null) {
            SafeLogger.debug("ClipboardRedeem", "active token popup still presenting, source=$source")
            return ClipboardRedeemHandleResult.ShownPopup
        }
        if (presentationSuppressed) {
            SafeLogger.debug("ClipboardRedeem", "skip popup because presentation is suppressed")
            return ClipboardRedeemHandleResult.ConsumedWithoutPopup
        }
        // A logged-out user's token is parked for handleLoginSuccess instead of being checked.
        if (!AccountManager.isLogin()) {
            pendingToken = token
            SafeLogger.debug("ClipboardRedeem", "pending login token, source=$source")
            return ClipboardRedeemHandleResult.ConsumedWithoutPopup
        }

        // Cleared before the network call, so a failed or ineligible check is not replayed after
        // the next login.
        pendingToken = null
        val state = redeemApi.checkClipboardRedeemEligibility(token)
        // Builds a summary for logging only. The when covers all four check states.
        val summary = when (state) {
            is ClipboardRedeemCheckState.CheckShowPopup -> "showPopup(title=${state.content.title})"
            is ClipboardRedeemCheckState.CheckEnded -> "ended(title=${state.content.title})"
            ClipboardRedeemCheckState.CheckIneligible -> "ineligible"
            is ClipboardRedeemCheckState.CheckFailure -> "failure(message=${state.message ?: "nil"}, transient=${state.isTransient})"
        }
        SafeLogger.debug("ClipboardRedeem", "eligibility result=$summary")
        when (state) {
            is ClipboardRedeemCheckState.CheckShowPopup -> {
                presentedToken = token
                SafeLogger.debug("ClipboardRedeem", "showPrimaryPopup token=$token title=${state.content.title}")
                AnalyticsUtil.trackEventWithParams(
                    "redeem_pop_exp",
                    mapOf(
                        "type" to "1"
                    )
                )
                setPopupState(
                    ClipboardRedeemDialogState(
                        style = ClipboardRedeemPopupStyle.Primary,
                        content = state.content,
                        buttonTitle = AppContextHolder.context.getString(R.string.tool_box_redeem_now),
                        onClose = { setPopupState(null) },
                        onButtonTap = {
                            setPopupState(null)
                            redeemJob?.cancel()
                            redeemJob = scope.launch {
                                redeem(token)
                            }
                        }
                    )
                )
                return ClipboardRedeemHandleResult.ShownPopup
            }
            is ClipboardRedeemCheckState.CheckEnded -> {
                // An ended campaign marks the token as presented and reuses the failure popup
                // style.
                presentedToken = token
                showFailurePopup(this,state.content)
                return ClipboardRedeemHandleResult.ShownPopup
            }

            ClipboardRedeemCheckState.CheckIneligible -> {
                if (source == Source.LoginSuccess) {
                    pendingToken = null
                }
                SafeLogger.debug("ClipboardRedeem", "token ineligible, no popup")
                return ClipboardRedeemHandleResult.NotHandled
            }

            is ClipboardRedeemCheckState.CheckFailure -> {
                // Both transient and permanent failures stay silent. The token was already cleared
                // from pendingToken above.
                SafeLogger.debug("ClipboardRedeem", "eligibility check failed, keep silent and fallback stop")
                return ClipboardRedeemHandleResult.NotHandled
            }
        }
    }

    private suspend fun redeem(token: String) {
        // The HUD is dismissed in finally, so it disappears even if the call throws or is
        // cancelled. In that case the lines after the try do not run.
        LoadingHudState.show(2)
        val resultState = try {
            redeemApi.redeemClipboardToken(token)
        } finally {
            LoadingHudState.dismiss()
        }
        // Cleared only after a normal completion. A cancelled or failed job leaves the field to be
        // overwritten by the next tap.
        redeemJob = null
        showRedeemResult(resultState, "1")
    }

    /**
     * The type argument is passed to the success analytics event; redeem passes "1".
     */
    internal fun showRedeemResult(state: ClipboardRedeemResultState, type: String) {
        val summary = when (state) {
            is ClipboardRedeemResultState.ResultSuccess -> "success(title=${state.content.title})"
            is ClipboardRedeemResultState.ResultEnded -> "ended(title=${state.content.title})"
            is ClipboardRedeemResultState.ResultFailure -> "failure(message=${state.message ?: "nil"})"
        }
        SafeLogger.debug("ClipboardRedeem", "redeem result=$summary")

        when (state) {
            is ClipboardRedeemResultState.ResultSuccess -> {
                EventLogHelper.logEvent(
                    AnalyticsUtil,
                    "redeem_pop_success",
                    "eventId",
                    "redeem_pop_success",
                    mapOf(
                        "type" to type,
                        "source" to "1"
                    )
                )
                showResultPopup(
                    style = ClipboardRedeemPopupStyle.Success,
                    content = state.content,
                    actionText = AppContextHolder.context.getString(R.string.copy_success)
                )
            }

            is ClipboardRedeemResultState.ResultEnded -> {
                showFailurePopup(this,state.content)
            }

            is ClipboardRedeemResultState.ResultFailure -> {
                // A failure without a message returns without showing a toast.
                ToastUtil.show(state.message ?: return)
            }
        }
    }

    /**
     * Both closing the dialog and tapping its button only clear popupState.
     */
    private fun showResultPopup(
        style: ClipboardRedeemPopupStyle,
        content: ClipboardRedeemPopupContent,
        actionText: String
    ) {
        SafeLogger.debug("ClipboardRedeem", "showResultPopup style=$style title=${content.title}")
        setPopupState(
            ClipboardRedeemDialogState(
                style = style,
                content = content,
                buttonTitle = actionText,
                onClose = { setPopupState(null) },
                onButtonTap = { setPopupState(null) }
            )
        )
    }

    /**
     * Calls showResultPopup through the coordinator passed in, with the failure style and the
     * acknowledge label.
     */
    private fun showFailurePopup(coordinator: ClipboardRedeemCoordinator,content: ClipboardRedeemPopupContent) {
        coordinator.showResultPopup(
            style = ClipboardRedeemPopupStyle.Failure,
            content = content,
            actionText = AppContextHolder.context.getString(R.string.account_sdk_iknow)
        )
    }
}
