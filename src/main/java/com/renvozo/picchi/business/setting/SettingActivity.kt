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
import toast.ToastHelper
import setting.components.UpdateDialogData

/**
 * 设置页（Compose）
 */
class SettingActivity : BaseActivity() {

    private val watermarkEnabled = mutableStateOf(SettingsRepo.isWatermarkEnabled())
    private val cacheSizeText = mutableStateOf("0KB")
    private val showUpdateDialog = mutableStateOf(false)
    private val showClearCacheDialog = mutableStateOf(false)
    private val showRedeemDialog = mutableStateOf(false)
    private val showCreatorCodeDialog = mutableStateOf(false)
    private val updateInfo = mutableStateOf<UpdateDialogData?>(null)
    private val updateTitle = mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        syncClipboardRedeemState()
        loadClearCacheSize()
        renderContent()
    }

    override fun onDestroy() {
        // Clear the shared suppression flag when the page goes away; otherwise clipboard redeem
        // prompts would stay blocked elsewhere.
        ClipboardRedeemCoordinator.presentationSuppressed = false
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Content is set in both onCreate and onResume. Dialog, cache and switch values live in
        // fields, so setting the content again keeps them.
        renderContent()
    }

    private fun renderContent() {
        setBaseContent {
            SettingActivityContent(
                watermarkEnabled = watermarkEnabled,
                cacheSizeText = cacheSizeText,
                showUpdateDialog = showUpdateDialog,
                showClearCacheDialog = showClearCacheDialog,
                showRedeemDialog = showRedeemDialog,
                showCreatorCodeDialog = showCreatorCodeDialog,
                updateInfo = updateInfo,
                updateTitle = updateTitle,
                onItemClick = ::onItemClick,
                onSwitchChange = ::onSwitchChange,
                onCleanCache = ::cleanCacheManually,
                onRedeemMethod = ::handleRedeemMethod,
                onCreatorCodeSubmit = ::submitCreatorCode,
            )
        }
    }

    // Suppress clipboard redeem prompts while a redeem dialog is open on this page
    private fun syncClipboardRedeemState() {
        // The suppression flag is shared, so it is recomputed after every change to either redeem
        // dialog and stays true while either one is open.
        ClipboardRedeemCoordinator.presentationSuppressed = showRedeemDialog.value || showCreatorCodeDialog.value
    }

    private fun loadClearCacheSize() {
        lifecycleScope.launch {
            // Any failure shows "0KB". The clear-cache item then reports "already clean" instead
            // of opening the confirm dialog.
            cacheSizeText.value = runCatching {
                withContext(Dispatchers.IO) {
                    // projectId is null when no project is current. It is passed on as null, not
                    // skipped.
                    Picchi.mainCase.projectManager.projectStore.currentProject.value?.id.let {
                        val projectId = it
                        val diskCacheSize = SingletonImageLoader.get(this@SettingActivity).diskCache?.size ?: 0L
                        // Whole kilobytes by integer division: 1536 bytes gives 1, and anything
                        // under 1024 bytes gives 0.
                        val cacheSizeKb = diskCacheSize / 1024L
                        Picchi.mainCase.cacheCleanupCase.calculateCacheSize(candidateKeys = emptyList(), projectId = projectId, cacheSize = cacheSizeKb)
                    }
                }
            }.getOrElse { e ->
                SafeLogger.error("SettingActivity", "load clear cache size failed: " + e.message, e)
                "0KB"
            }
        }
    }

    private fun cleanCacheManually() {
        lifecycleScope.launch {
            LoadingHudState.show(2)
            runCatching {
                withContext(Dispatchers.IO) {
                    Picchi.mainCase.projectManager.projectStore.currentProject.value?.id.let {
                        val projectId = it
                        SingletonImageLoader.get(this@SettingActivity).diskCache?.clear()
                        Picchi.mainCase.cacheCleanupCase.clearCache(candidateKeys = emptyList(), projectId = projectId)
                    }
                }
            }.onFailure { e ->
                SafeLogger.error("SettingActivity", "manual cache cleanup failed: " + e.message, e)
            }
            // This starts its own coroutine and is not awaited, so the HUD closes and the toast
            // shows before the new size arrives.
            loadClearCacheSize()
            LoadingHudState.dismiss()
            ToastHelper.showSuccess(R.string.home_clean_success)
        }
    }

    private fun checkUpdateAndShowDialog() {
        lifecycleScope.launch {
            // Update info is loaded before the check runs. Only the check's state decides what is
            // shown.
            val result = withContext(Dispatchers.Default) {
                SettingsRepo.loadUpdateInfo()
                SettingsRepo.checkUpdate()
            }
            when (result) {
                is UpdateState.UpdateAvailable -> {
                    // The dialog's title state holds the version, while the dialog data holds the
                    // title text.
                    updateTitle.value = result.version
                    updateInfo.value = UpdateDialogData(
                        title = result.title,
                        subTitle = result.subtitle,
                        isForce = result.isMandatory,
                    )
                    showUpdateDialog.value = true
                }
                is UpdateState.Idle -> ToastHelper.showInfo(getString(R.string.setting_no_new_version))
            }
        }
    }

    private fun onItemClick(id: SettingItemId) {
        when (id) {
            SettingItemId.LANGUAGE -> startActivity(Intent(this@SettingActivity, LanguageSettingActivity::class.java))
            SettingItemId.USAGE_DETAIL -> startActivity(Intent(this@SettingActivity, UsageDetailActivity::class.java))
            // Account security and redeem code both need a login. Without one, they open the login
            // page with the SETTING trigger instead.
            SettingItemId.ACCOUNT_SECURITY -> {
                if (AccountManager.isLogin()) {
                    MTAccount.startAccountAndSecurityActivity(this@SettingActivity)
                } else {
                    AccountManager.openLoginPage(this@SettingActivity, AppLoginTrigger.SETTING)
                }
            }
            SettingItemId.SYSTEM_PERMISSION -> startActivity(Intent(this@SettingActivity, PermissionSettingActivity::class.java))
            SettingItemId.CLEAR_CACHE -> {
                // This is an exact match against the same "0KB" text used as the initial and
                // fallback value.
                if (cacheSizeText.value == "0KB") {
                    ToastHelper.showInfo(getString(R.string.home_clean_already))
                    return
                }
                showClearCacheDialog.value = true
            }
            SettingItemId.SERVICE_AGREEMENT -> startActivity(Intent(this@SettingActivity, ServiceAgreementActivity::class.java))
            SettingItemId.FEEDBACK -> AppSupportUtil.reportAndOpenFeedback(this@SettingActivity)
            SettingItemId.REPORT -> {
                try {
                    // DEBUG and TEST share one base. Each environment gets the same path and theme
                    // query appended.
                    val baseUrl = when (Picchi.environment) {
                        PicchiSharedEnv.DEBUG,
                        PicchiSharedEnv.TEST -> "https://pre-feedback.example"
                        PicchiSharedEnv.STAGING -> "https://beta-feedback.example"
                        PicchiSharedEnv.PRODUCTION -> "https://feedback.example"
                    }
                    val url = "$baseUrl/m/report/submit" + "?theme=white"
                    val intent = Intent(this@SettingActivity, WebActivity::class.java).apply {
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
                if (AccountManager.isLogin()) {
                    showRedeemDialog.value = true
                    syncClipboardRedeemState()
                    // Exposure is tracked only when the dialog is actually shown, after login.
                    AnalyticsUtil.trackEvent("redeem_pop_exp", mapOf("type" to "2"))
                } else {
                    AccountManager.openLoginPage(this@SettingActivity, AppLoginTrigger.SETTING)
                }
            }
            else -> Unit
        }
    }

    private fun onSwitchChange(id: SettingItemId, checked: Boolean) {
        when (id) {
            SettingItemId.WATERMARK -> {
                // When the build hides the switch, toggles are ignored and neither the stored
                // setting nor the state changes.
                if (!BuildConfig.HIDE_WATERMARK_SWITCH) {
                    SettingsCase.setWatermarkEnabled(checked)
                    watermarkEnabled.value = checked
                    renderContent()
                }
            }
            else -> Unit
        }
    }

    private fun handleRedeemMethod(method: RedeemCodeMethod) {
        when (method) {
            RedeemCodeMethod.DirectRedeem -> {
                // Close the dialog and re-sync before leaving for the pay helper, so clipboard
                // prompts are no longer suppressed.
                showRedeemDialog.value = false
                syncClipboardRedeemState()
                VipManager.payWindowHelper.showRedeemCode(this@SettingActivity)
            }
            RedeemCodeMethod.CreatorCode -> {
                // Swap the dialogs before syncing, so the flag stays true with no gap between
                // them.
                showRedeemDialog.value = false
                showCreatorCodeDialog.value = true
                syncClipboardRedeemState()
            }
        }
    }

    private fun submitCreatorCode(code: String) {
        lifecycleScope.launch {
            LoadingHudState.show(2)
            val state = try {
                ClipboardRedeemCoordinator.redeemApi.redeem(code)
            } finally {
                LoadingHudState.dismiss()
            }
            // On failure the creator-code dialog stays open for another try. The result is shown
            // in every case.
            if (state !is ClipboardRedeemResultState.ResultFailure) {
                showCreatorCodeDialog.value = false
                syncClipboardRedeemState()
            }
            ClipboardRedeemCoordinator.showRedeemResult(state, "2")
        }
    }
}
