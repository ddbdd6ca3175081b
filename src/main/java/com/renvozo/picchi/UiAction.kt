/*
 * Runs a deferred UI action chosen by kind. For kind 1 it records consent to cloud upload, then
 * finishes album selection in one of three ways. Kind 2 and any other kind just finish their
 * target activity.
 */
package com.renvozo.picchi

import app.album.mode.AlbumMode
import com.renvozo.picchi.business.album.viewmodel.AlbumMembershipRequest
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.business.setting.LanguageSettingActivity
import com.renvozo.picchi.businessv2.album.CommercialNextStep
import com.renvozo.picchi.foundation.debug.dokit.DebugPanelActivity
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import kotlinx.coroutines.flow.update
import app.prefs.Prefs

private const val PREF_NAME = "album_prefs"
private const val KEY_CLOUD_UPLOAD_CONFIRMED = "has_confirmed_cloud_upload"

/**
 * The kind picks both the action and the target type: 1 takes an AlbumViewModel, 2 a
 * LanguageSettingActivity, and any other kind a DebugPanelActivity. A mismatch throws
 * ClassCastException. (The CIA pre-init, once kind 0, is PicchiApplication.initCIAPreInit.)
 */
internal class UiAction(private val target: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> {
                // The user agreed to the cloud upload permission dialog
                val viewModel = target as AlbumViewModel
                AnalyticsUtil.logEvent(
                    "picchi_permission_pop_click",
                    mapOf(
                        "name" to "云服务",
                        "button_type" to "同意"
                    )
                )
                // The flag is written before any finish path runs, so it is stored even when a
                // membership request is emitted instead.
                Prefs.named(PREF_NAME).putBoolean(KEY_CLOUD_UPLOAD_CONFIRMED, true)
                viewModel._uiState.update {
                    it.copy(
                        isPending = false
                    )
                }
                when {
                    // Branch order matters: Lora mode wins even when a selection limit exists.
                    viewModel.config.mode is AlbumMode.LoraAlbumMode -> {
                        viewModel.performLoraFinishSelection()
                    }

                    viewModel.selectionLimit != null -> {
                        val selectionLimit = viewModel.selectionLimit!!
                        val currSelectedCount =
                            viewModel._uiState.value.selectedPhotos.size.coerceAtLeast(0)
                        // The limit's used count is set to the current selection size before
                        // buildUiState is called. For example, 5 selected photos give usedCount 5,
                        // and the next step is read from the state built after that update.
                        selectionLimit.usedCount = currSelectedCount
                        val nextStep = selectionLimit.buildUiState().banner.nextStep
                        // Cloud upload applies only when an upload is pending and the hint should
                        // be shown. The same flag goes to both the membership request and the
                        // finish call.
                        val isCloudUpload =
                            viewModel.cloudUploadPending && viewModel.shouldShowUploadHint()
                        // Any next step other than ALLOW emits a membership request instead of
                        // finishing the selection.
                        if (nextStep != CommercialNextStep.ALLOW) {
                            viewModel.eventFlow.emit(
                                AlbumMembershipRequest(2, isCloudUpload)
                            )
                        } else {
                            viewModel.performFinishSelection(isCloudUpload)
                        }
                    }

                    else -> {
                        // With no limit and no Lora mode, selection finishes directly.
                        viewModel.performFinishSelection(
                            viewModel.cloudUploadPending && viewModel.shouldShowUploadHint()
                        )
                    }
                }
            }
            2 -> { // Language Settings
                val activity = target as LanguageSettingActivity

                activity.finish()
            }
            else -> {
                val activity = target as DebugPanelActivity

                activity.finish()
            }
        }
    }
}
