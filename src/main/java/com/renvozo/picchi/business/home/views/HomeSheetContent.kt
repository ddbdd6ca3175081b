/*
 * Serves as a three-argument callback whose meaning depends on kind. Kind 0 acts as sheet content:
 * it shows the feedback bottom sheet from the popup state, with the view model's share, view and
 * dismiss methods as actions. Any other kind acts as a download completion: it drops the task key
 * from the download manager's tasks, then forwards version, message and file path to the
 * dispatcher. Every path returns Unit.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.foundation.debug.dokit.DebugLambdaDispatcher
import com.renvozo.webview.download.MTWebViewDownloadManager
import feedback.showFeedbackBottomSheet
import app.home.state.LoraReplyPopupSheetState

class HomeSheetContent(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val popupState = first as LoraReplyPopupSheetState
                val viewModel = second as HomeViewModel
                (p1 as ColumnScope)
                (p2 as Composer)
                // The casts of p1 and p2 above only check their types; a wrong argument throws
                // ClassCastException.
                showFeedbackBottomSheet(
                    popupState.rewardSuccess,
                    popupState.message,
                    viewModel::shareReplyToLoraChannel,
                    viewModel::viewLoraReply,
                    viewModel::dismissLoraReplyPopup,
                    "home_lora_reply"
                )
            }
            else -> {
                val downloadTask = first as DebugLambdaDispatcher
                val taskKey = second as String
                val version = p1 as Int
                val message = p2 as String
                val filePath = p3 as String
                // Locking on the manager object keeps this removal from racing other code that
                // locks on the same object.
                synchronized(MTWebViewDownloadManager) {
                    MTWebViewDownloadManager.tasks.remove(taskKey)
                }
                // Runs after the lock is released, so the dispatcher is not called while holding
                // the manager's lock.
                downloadTask(version, message, filePath)
            }
        }
        return Unit
    }
}
