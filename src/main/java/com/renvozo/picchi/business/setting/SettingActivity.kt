/*
 * Runs the settings screen: public-ish fields hold Compose state that SettingActivityContent
 * reads, and its callbacks come back to onItemClick, onSwitchChange, handleRedeemMethod and the
 * dismiss/confirm methods. Slow work (cache sizing, cache cleanup, update check, creator-code
 * redeem) runs in lifecycleScope, off the main thread, and writes its result back into that state.
 * Whenever a redeem dialog opens or closes, the global
 * ClipboardRedeemCoordinator.presentationSuppressed flag is resynced, and onDestroy resets it. The
 * cache-size text also gates the clear-cache action, so loading and cleanup must refresh it.
 */
package com.renvozo.picchi.business.setting

import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.basecompose.BaseActivity
import coil3.SingletonImageLoader
import com.renvozo.library.account.open.MTAccount
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.common.clipboard.ClipboardRedeemCoordinator
import com.renvozo.picchi.business.common.clipboard.ClipboardRedeemResultState
import com.renvozo.picchi.business.setting.model.SettingItemId
import com.renvozo.picchi.business.settings.SettingsCase
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.business.settings.UpdateState
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import com.renvozo.picchi.foundation.service.web.WebActivity
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.AppSupportUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtil
import setting.components.UpdateDialogData

/**
 * 设置页（Compose）
 */
class SettingActivity : BaseActivity() {

    /**
     * Read once when the activity is constructed; after that only onSwitchChange changes it, after
     * persisting the new value.
     */
    internal val watermarkEnabled = mutableStateOf(SettingsRepo.isWatermarkEnabled())
    /**
     * Shows "0MB" until loadClearCacheSize finishes, so an early tap on clear cache reports the
     * cache as already clean.
     */
    internal val cacheSizeText = mutableStateOf("0MB")
    internal val showUpdateDialog = mutableStateOf(false)
    internal val showClearCacheDialog = mutableStateOf(false)
    internal val showRedeemDialog = mutableStateOf(false)
    internal val showCreatorCodeDialog = mutableStateOf(false)
    /**
     * Filled only for an available update; stays null otherwise.
     */
    internal val updateInfo = mutableStateOf<UpdateDialogData?>(null)
    private val updateTitle = mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both dialog flags are false here, so this clears any suppression left set by an earlier
        // page instance.
        syncClipboardRedeemState()
        loadClearCacheSize()
        renderContent()
    }

    override fun onDestroy() {
        // Reset unconditionally, so closing the page with a redeem dialog open does not keep
        // prompts suppressed elsewhere.
        ClipboardRedeemCoordinator.presentationSuppressed = false
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // On first launch content is set twice, once in onCreate and once here; on return from
        // another screen the tree is rebuilt so values such as login state are read again.
        renderContent()
    }

    private fun renderContent() {
        // SettingActivityContent(this) yields a function of the scaffold's inner padding, which is
        // invoked with it.
        setBaseContent { innerPadding -> SettingActivityContent(this)(innerPadding) }
    }

    // Suppress clipboard redeem prompts while a redeem dialog is open on this page
    private fun syncClipboardRedeemState() {
        ClipboardRedeemCoordinator.presentationSuppressed = showRedeemDialog.value || showCreatorCodeDialog.value
    }

    private fun loadClearCacheSize() {
        lifecycleScope.launch {
            // Any failure shows "0MB". The clear-cache item then reports "already clean" instead
            // of opening the confirm dialog.
            cacheSizeText.value = runCatching {
                withContext(Dispatchers.IO) {
                    // With no current project the id is empty, so no project's assets are spared.
                    val projectId = Picchi.mainCase.projectManager.currentProjectFlow.value?.id.orEmpty()
                    // The image loader's disk cache is counted on top of the cleanable files.
                    val diskCacheSize = SingletonImageLoader.get(this@SettingActivity).diskCache?.size ?: 0L
                    // The returned display string goes straight into cacheSizeText.
                    Picchi.mainCase.cacheCleanupCase.getManualCleanupDisplaySize(
                        preservedProjectDirs = emptyList(),
                        currentProjectId = projectId,
                        extraBytes = diskCacheSize
                    )
                }
            }.getOrElse { e ->
                SafeLogger.error("SettingActivity", "load clear cache size failed: " + e.message, e)
                "0MB"
            }
        }
    }

    internal fun dismissUpdateDialog() {
        showUpdateDialog.value = false
    }

    internal fun dismissClearCacheDialog() {
        showClearCacheDialog.value = false
    }

    /** The dialog closes at once; the cleanup runs after it in the activity's scope. */
    internal fun confirmClearCache() {
        // The dialog is hidden before the cleanup coroutine starts, so the loading HUD replaces
        // it.
        showClearCacheDialog.value = false
        cleanCacheManually()
    }

    internal fun dismissRedeemDialog() {
        showRedeemDialog.value = false
        syncClipboardRedeemState()
    }

    internal fun dismissCreatorCodeDialog() {
        showCreatorCodeDialog.value = false
        syncClipboardRedeemState()
    }

    private fun cleanCacheManually() {
        lifecycleScope.launch {
            LoadingHudState.show(2)
            val cleanupResult = runCatching {
                withContext(Dispatchers.IO) {
                    val projectId = Picchi.mainCase.projectManager.currentProjectFlow.value?.id.orEmpty()
                    // The disk cache is cleared inside the same runCatching as the file cleanup;
                    // if clearing throws, cleanupManually is skipped and the run counts as failed.
                    SingletonImageLoader.get(this@SettingActivity).diskCache?.clear()
                    Picchi.mainCase.cacheCleanupCase.cleanupManually(preservedProjectDirs = emptyList(), currentProjectId = projectId)
                }
            }.onFailure { e ->
                SafeLogger.error("SettingActivity", "manual cache cleanup failed: " + e.message, e)
            }
            // Runs whether or not cleanup succeeded; it launches its own coroutine, so the HUD is
            // dismissed without waiting for the new size.
            loadClearCacheSize()
            LoadingHudState.dismiss()
            // On failure there is no toast; the error is only logged.
            if (cleanupResult.isSuccess) {
                ToastUtil.show(R.string.home_clean_success)
            }
        }
    }

    private fun checkUpdateAndShowDialog() {
        lifecycleScope.launch {
            // loadUpdateInfo runs first for its effect; the value of checkUpdate becomes result.
            val result = withContext(Dispatchers.Default) {
                SettingsRepo.loadUpdateInfo()
                SettingsRepo.checkUpdate()
            }
            // The dialog gets the title and subtitle, while the version goes into updateTitle.
            when (result) {
                is UpdateState.UpdateAvailable -> {
                    updateTitle.value = result.version
                    updateInfo.value = UpdateDialogData(
                        title = result.title,
                        message = result.subtitle,
                        isForceUpdate = result.isMandatory,
                    )
                    showUpdateDialog.value = true
                }
                is UpdateState.Idle -> ToastUtil.show(R.string.setting_no_new_version)
            }
        }
    }

    internal fun onItemClick(id: SettingItemId) {
        when (id) {
            SettingItemId.LANGUAGE -> startActivity(Intent(this@SettingActivity, LanguageSettingActivity::class.java))
            SettingItemId.USAGE_DETAIL -> startActivity(Intent(this@SettingActivity, UsageDetailActivity::class.java))
            SettingItemId.ACCOUNT_SECURITY -> {
                if (AccountManager.isLogin()) {
                    MTAccount.startAccountAndSecurityActivity(this@SettingActivity)
                } else {
                    AccountManager.openLoginPage(this@SettingActivity, AppLoginTrigger.SETTING)
                }
            }
            SettingItemId.SYSTEM_PERMISSION -> startActivity(Intent(this@SettingActivity, PermissionSettingActivity::class.java))
            SettingItemId.CLEAR_CACHE -> {
                // "0MB" is both the initial/fallback text and what the size formatter gives for
                // an empty cache.
                if (cacheSizeText.value == "0MB") {
                    ToastUtil.show(R.string.home_clean_already)
                    return
                }
                showClearCacheDialog.value = true
            }
            SettingItemId.SERVICE_AGREEMENT -> startActivity(Intent(this@SettingActivity, ServiceAgreementActivity::class.java))
            SettingItemId.FEEDBACK -> AppSupportUtil.reportAndOpenFeedback(this@SettingActivity)
            SettingItemId.REPORT -> {
                try {
                    // Only the base address depends on the environment; the same report path and
                    // theme query are appended for every environment.
                    val baseUrl = when (Picchi.environment) {
                        PicchiSharedEnv.DEBUG,
                        PicchiSharedEnv.TEST -> "https://pre-feedback.example"
                        PicchiSharedEnv.STAGING -> "https://beta-feedback.example"
                        PicchiSharedEnv.PRODUCTION -> "https://feedback.example"
                    }
                    val url = "$baseUrl/m/report/submit" + "?theme=white"
                    val intent = Intent(this@SettingActivity, WebActivity::class.java).apply {
                        // WebActivity receives the page through the "url" and "title" extras.
                        putExtra("url", url)
                        putExtra("title", getString(R.string.setting_complain))
                    }
                    startActivity(intent)
                } catch (e: Exception) {
                    SafeLogger.error("SettingActivity", "打开举报页面失败", e)
                }
            }
            SettingItemId.APP_UPGRADE -> checkUpdateAndShowDialog()
            SettingItemId.REDEEM_CODE -> {
                // Signed-out users get the login page and no dialog, so they must tap the item
                // again after signing in.
                if (AccountManager.isLogin()) {
                    showRedeemDialog.value = true
                    syncClipboardRedeemState()
                    // Exposure is tracked only when the dialog is actually shown; "2" is the same
                    // type value later passed to showRedeemResult.
                    AnalyticsUtil.trackEventWithParams("redeem_pop_exp", mapOf("type" to "2"))
                } else {
                    AccountManager.openLoginPage(this@SettingActivity, AppLoginTrigger.SETTING)
                }
            }
            else -> Unit
        }
    }

    internal fun onSwitchChange(id: SettingItemId, checked: Boolean) {
        when (id) {
            SettingItemId.WATERMARK -> {
                // When HIDE_WATERMARK_SWITCH is true, toggles are ignored and the stored setting
                // is not touched.
                if (!BuildConfig.HIDE_WATERMARK_SWITCH) {
                    SettingsCase.setWatermarkEnabled(checked)
                    watermarkEnabled.value = checked
                    // Content is set again after the state change, so the switch shows the
                    // persisted value.
                    renderContent()
                }
            }
            else -> Unit
        }
    }

    internal fun handleRedeemMethod(method: RedeemCodeMethod) {
        when (method) {
            // Suppression is lifted before the redeem screen opens, since no redeem dialog remains
            // on this page.
            RedeemCodeMethod.DirectRedeem -> {
                showRedeemDialog.value = false
                syncClipboardRedeemState()
                VipManager.payWindowHelper.openRedeemCode(this@SettingActivity)
            }
            // One dialog replaces the other, so the synced flag stays true.
            RedeemCodeMethod.CreatorCode -> {
                showRedeemDialog.value = false
                showCreatorCodeDialog.value = true
                syncClipboardRedeemState()
            }
        }
    }

    internal fun submitCreatorCode(code: String) {
        lifecycleScope.launch {
            LoadingHudState.show(2)
            val state = try {
                ClipboardRedeemCoordinator.redeemApi.redeemClipboardToken(code)
            } finally {
                LoadingHudState.dismiss()
            }
            // After a failure the creator-code dialog stays open so the code can be corrected and
            // resubmitted.
            if (state !is ClipboardRedeemResultState.ResultFailure) {
                showCreatorCodeDialog.value = false
                syncClipboardRedeemState()
            }
            // Every returned state, failure included, is handed to the coordinator for display.
            ClipboardRedeemCoordinator.showRedeemResult(state, "2")
        }
    }
}
