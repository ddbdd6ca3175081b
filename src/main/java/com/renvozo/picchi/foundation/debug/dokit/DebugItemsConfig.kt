package com.renvozo.picchi.foundation.debug.dokit

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.provider.Settings
import appcontext.AppContext
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.eva.Eva
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.AppPrefs
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.operationalpopup.OperationalPopupRepo
import com.renvozo.picchi.business.operationalpopup.PopupTriggerDebugInfo
import com.renvozo.picchi.business.operationalpopup.PriorityDescendingComparator
import com.renvozo.picchi.business.settings.SettingsCase
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.businessv2.album.PortraitCacheRepo
import com.renvozo.picchi.foundation.config.GuestStateStore
import com.renvozo.picchi.foundation.db.dao.PortraitDetectionDao
import com.renvozo.picchi.foundation.debug.AgentEditDebug
import com.renvozo.picchi.foundation.debug.HttpApiDebug
import com.renvozo.picchi.foundation.debug.RuntimeFlags
import com.renvozo.picchi.foundation.http.helper.ConfigDebugCase
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtil

object DebugItemsConfig {

    fun getDebugItems(context: Context): List<DebuggerItem> {
        val clearCacheItem = DebuggerItem(
            type = context.getString(R.string.debug_item_clear_cache),
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { }
            )
        )

        val kvConfigItem = DebuggerItem(
            type = "KV Config 配置",
            desc = "${ConfigDebugCase.currentConfig().kvConfig}",
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { }
            )
        )

        val envMockingItem = DebuggerItem(
            type = "环境切换，当前：${DebugEnvConfig.getEnv().name}",
            style = DebuggerItemStyle.GroupStyle(listOf(
                createEnvironmentItem(Env.TEST, "Test"),
                createEnvironmentItem(Env.STAGING, "Staging"),
                createEnvironmentItem(Env.PRODUCTION, "Production")
            ), "")
        )

        // The switch is only offered when the build environment is TEST
        val appEnvironment = "PRODUCTION"
        val flutterTestEnvSwitchItem = if (appEnvironment != "TEST") {
            null
        } else {
            DebuggerItem(
                type = "",
                style = DebuggerItemStyle.SwitchStyle(
                    isOn = appEnvironment == "TEST" && DebugRuntimeStore.isFlutterTestApiEnabled,
                    onSwitchChangeListener = { _, on ->
                        DebugRuntimeStore.isFlutterTestApiEnabled = on
                    }
                )
            )
        }

        val agentEditAbItem = DebuggerItem(
            type = "AgentEdit AB码",
            desc = AgentEditDebug.getAgentEditABCodeDesc(),
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { }
            )
        )

        val gidTextItem = DebuggerItem(
            type = "",
            desc = Teemo.getGid(),
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { copyToClipboard(context, Teemo.getGid().orEmpty()) }
            )
        )

        val channel = try {
            Eva.getChannelConfig(AppContext).channel ?: "picchi_android"
        } catch (e: Exception) {
            "picchi_android"
        }
        val channelItem = DebuggerItem(
            type = "当前渠道（点击复制到粘贴板）",
            desc = channel,
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { copyToClipboard(context, channel) }
            )
        )

        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val androidIdItem = DebuggerItem(
            type = "",
            desc = androidId,
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { copyToClipboard(context, androidId) }
            )
        )

        val accessToken = AccountManager.getAccessToken().orEmpty()
        val accessTokenItem = DebuggerItem(
            type = "复制AccessToken",
            desc = accessToken,
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { copyToClipboard(context, accessToken) }
            )
        )

        val debugUserIdItem = DebuggerItem(
            type = "",
            desc = AccountManager.getUid(),
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { copyToClipboard(context, AccountManager.getUid().orEmpty()) }
            )
        )

        // Operational popup configs of the current user, empty when not logged in
        val popupCase = Picchi.operationalPopupCase
        val userSession = Picchi.userSession
        val popupUserId = userSession.store.getUserId()?.takeIf { userSession.isLoggedIn() }
        val popupConfigs = if (popupUserId != null) {
            val items = OperationalPopupRepo.loadConfig(popupUserId).items
            val state = OperationalPopupRepo.loadState(popupUserId)
            items.sortedWith(PriorityDescendingComparator()).map { item ->
                PopupTriggerDebugInfo(item.title, item.campaignTags, popupCase.helper.getTriggerCount(state, item))
            }
        } else {
            emptyList()
        }
        val resetPopupItem = DebuggerItem(
            type = "",
            desc = "重置触发次数、展示次数和当天已展示记录",
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { Picchi.operationalPopupCase.resetDebugState() }
            )
        )
        val popupConfigItems = if (popupConfigs.isEmpty()) {
            listOf(DebuggerItem(
                type = "暂无运营弹窗配置",
                desc = "请确认已登录并已拉取配置",
                style = DebuggerItemStyle.ActionStyle(clickable = false, onClickListener = { })
            ))
        } else {
            popupConfigs.map { config ->
                val tagsText = config.campaignTags.joinToString(", ").ifBlank { "" }
                val configDesc = "$tagsText${config.triggerCount}"
                DebuggerItem(
                    type = config.title.ifBlank { "" },
                    desc = configDesc,
                    style = DebuggerItemStyle.ActionStyle(
                        clickable = false,
                        onClickListener = { copyToClipboard(context, configDesc) }
                    )
                )
            }
        }
        val popupItems = listOf(resetPopupItem) + popupConfigItems
        val popupDebugTextItem = DebuggerItem(
            type = "",
            desc = "${popupConfigs.size}",
            style = DebuggerItemStyle.GroupStyle(items = popupItems, details = "")
        )

        val quotaUsage = GuestStateStore.getGuestQuotaUsage()
        val quotaUsageDesc = quotaUsage?.let {
            "${it.remainingFreeExports}${it.remainingPreviews}"
        }.orEmpty()

        val quotaFreeExportItem = DebuggerItem(
            type = "",
            desc = quotaUsage?.remainingFreeExports?.toString().orEmpty(),
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = {
                    GuestStateStore.getGuestQuotaUsage()?.let {
                        val next = it.copy(
                            remainingPreviews = 3,
                            remainingFreeExports = (it.remainingFreeExports - 1).coerceAtLeast(0)
                        )
                        GuestStateStore.updateGuestQuotaUsage(next)
                    }
                }
            )
        )

        val quotaPreviewItem = DebuggerItem(
            type = "",
            desc = quotaUsage?.remainingPreviews?.toString().orEmpty(),
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = {
                    GuestStateStore.getGuestQuotaUsage()?.let {
                        val next = it.copy(
                            remainingFreeExports = 0,
                            remainingPreviews = (it.remainingPreviews - 1).coerceAtLeast(0)
                        )
                        GuestStateStore.updateGuestQuotaUsage(next)
                    }
                }
            )
        )

        val guestClearItem = DebuggerItem(
            type = "清除当前游客使用记录",
            desc = "",
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { MainScope().launch { resetCurrentGnumUsage() } }
            )
        )
        val guestTestingItem = DebuggerItem(
            type = "",
            desc = quotaUsageDesc,
            style = DebuggerItemStyle.GroupStyle(
                items = listOf(quotaFreeExportItem, quotaPreviewItem, guestClearItem),
                details = ""
            )
        )

        val projectExpirationDayValue = SettingsRepo.getProjectExpirationDays()

        val projectExpirationDays2Item = DebuggerItem(
            type = "恢复默认 7 天过期",
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { MainScope().launch { restoreDefaultProjectExpiration() } }
            )
        )

        val projectExpirationExpireSameDayItem = DebuggerItem(
            type = "设置当天过期",
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { MainScope().launch { setSameDayProjectExpiration() } }
            )
        )

        val projectExpirationExpireTwoDayLaterItem = DebuggerItem(
            type = "设置 2 天后自然日结束过期",
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { MainScope().launch { setTwoDayProjectExpiration() } }
            )
        )

        val projectExpirationClearDotHistoryItem = DebuggerItem(
            type = "清除过期小红点记录",
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { Picchi.mainCase.projectManager.clearProjectExpirationDotResetHistory() }
            )
        )

        val projectExpirationItem = DebuggerItem(
            type = "项目过期调试",
            desc = "$projectExpirationDayValue${SettingsRepo.getProjectExpirationReminderDays()}",
            style = DebuggerItemStyle.GroupStyle(items = listOf(
                projectExpirationDays2Item,
                projectExpirationExpireSameDayItem,
                projectExpirationExpireTwoDayLaterItem,
                projectExpirationClearDotHistoryItem,
                projectExpirationReminderItem(1),
                projectExpirationReminderItem(2),
                projectExpirationReminderItem(3),
                projectExpirationReminderItem(7)
            ), details = "项目过期调试")
        )

        val abCodeItem = DebuggerItem(
            type = "Debug 地区覆盖（重启生效）",
            desc = SettingsCase.getDebugRegionOverride().orEmpty(),
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { }
            )
        )

        val feedbackEntryItem = DebuggerItem(
            type = "意见反馈入口",
            desc = "${SettingsCase.getFeedbackEntry().label}",
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { }
            )
        )

        val clearMemoryDatabaseCacheItem = DebuggerItem(
            type = "",
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { MainScope().launch { clearPortraitCache() } }
            )
        )

        val refreshItem = DebuggerItem(
            type = context.getString(R.string.debug_item_refresh_cache),
            desc = context.getString(R.string.debug_item_clear_cache_reset),
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { MainScope().launch { clearIdentifyCacheAndToast(context) } }
            )
        )

        val extraActionItem = DebuggerItem(
            type = context.getString(R.string.debug_item_extra_action),
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { }
            )
        )

        val goActivityItem = DebuggerItem(
            type = "跳转到 AlbumTestActivity",
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = {
                    val intent = android.content.Intent(context, AlbumTestActivity::class.java)
                    context.startActivity(intent)
                }
            )
        )

        val showDialogItem = DebuggerItem(
            type = "",
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = {
                    GuideDialogHelper.showMultiFunctionGuideDialogIfNeed(context)
                }
            )
        )

        val backgroundRemovalItem = DebuggerItem(
            type = "",
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = {
                    showBackgroundRemovalGuideDialogIfNeed4Test(context)
                }
            )
        )

        val layerToStickerItem = DebuggerItem(
            type = "",
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = {
                    showLayerToStickerGuideDialogIfNeed4Test(context)
                }
            )
        )

        val portraitFlowItem = DebuggerItem(
            type = "",
            desc = "头发、手部、人脸多图并发检测",
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { com.renvozo.picchi.business.portrait.CppDetectionTestActivity.launch(context) }
            )
        )

        val layerFlowEffectMapItem = DebuggerItem(
            type = "LayerFlow EffectMap 测试",
            desc = "",
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { }
            )
        )

        val loraSelectNumberItem = DebuggerItem(
            type = "Lora 开放选择数量",
            style = DebuggerItemStyle.SwitchStyle(
                isOn = SettingsRepo.prefs.getBoolean("debugLoraTrainOpenSelectNum", false),
                onSwitchChangeListener = { _, onCheck ->
                    SettingsRepo.prefs.putBoolean("debugLoraTrainOpenSelectNum", onCheck)
                }
            )
        )

        val loraMultiResultItem = DebuggerItem(
            type = "",
            style = DebuggerItemStyle.SwitchStyle(
                isOn = SettingsRepo.prefs.getBoolean("debugLoraTrainTestMode", false),
                onSwitchChangeListener = { _, isChecked ->
                    SettingsRepo.prefs.putBoolean("debugLoraTrainTestMode", isChecked)
                }
            )
        )

        val loraBackStrategyItem = DebuggerItem(
            type = "Debug 学我修图挽留弹窗开关",
            style = DebuggerItemStyle.SwitchStyle(
                isOn = AppPrefs.getBoolean(
                    "force_show_lora_train_back_retention_popup_every_time",
                    "debug_runtime_flags"
                ),
                onSwitchChangeListener = { _, isChecked ->
                    AppPrefs.putBoolean(
                        "force_show_lora_train_back_retention_popup_every_time",
                        isChecked,
                        "debug_runtime_flags"
                    )
                }
            )
        )

        val appReviewDebugItem = DebuggerItem(
            type = "App Review 弹窗每次弹出",
            style = DebuggerItemStyle.SwitchStyle(
                isOn = AppPrefs.getBoolean(
                    "force_show_app_review_prompt_every_time",
                    "debug_runtime_flags"
                ),
                onSwitchChangeListener = { _, isChecked ->
                    AppPrefs.putBoolean(
                        "force_show_app_review_prompt_every_time",
                        isChecked,
                        "debug_runtime_flags"
                    )
                }
            )
        )

        val forceUploadFailureItem = DebuggerItem(
            type = "Debug 上传接口强制失败",
            style = DebuggerItemStyle.SwitchStyle(
                isOn = AppPrefs.getBoolean(
                    "force_upload_file_failure",
                    "debug_runtime_flags"
                ),
                onSwitchChangeListener = { _, isChecked ->
                    AppPrefs.putBoolean(
                        "force_upload_file_failure",
                        isChecked,
                        "debug_runtime_flags"
                    )
                }
            )
        )

        val superVipItem = DebuggerItem(
            type = "",
            style = DebuggerItemStyle.SwitchStyle(
                isOn = Picchi.sharedEnv != PicchiSharedEnv.PRODUCTION &&
                    Picchi.sharedEnv != PicchiSharedEnv.STAGING &&
                    SettingsRepo.prefs.getBoolean("debugDefaultPassFace", false),
                onSwitchChangeListener = { _, onCheck ->
                    SettingsRepo.prefs.putBoolean("debugDefaultPassFace", onCheck)
                }
            )
        )

        val loraCancelButtonTextItem = DebuggerItem(
            type = "",
            style = DebuggerItemStyle.SwitchStyle(
                isOn = SettingsRepo.prefs.getBoolean("debugLoraTrainCancelButton", false),
                onSwitchChangeListener = { _, isChecked ->
                    SettingsRepo.prefs.putBoolean("debugLoraTrainCancelButton", isChecked)
                }
            )
        )

        val forceShowNativeGuideFlowItem = DebuggerItem(
            type = "精修引导每次弹出",
            style = DebuggerItemStyle.SwitchStyle(
                isOn = AppPrefs.getBoolean(
                    "force_show_native_edit_guide_every_time",
                    "debug_runtime_flags"
                ),
                onSwitchChangeListener = { _, isChecked ->
                    AppPrefs.putBoolean(
                        "force_show_native_edit_guide_every_time",
                        isChecked,
                        "debug_runtime_flags"
                    )
                }
            )
        )

        val forceShowPortraitGuideFlowItem = DebuggerItem(
            type = "",
            desc = "关闭时仅首次播放",
            style = DebuggerItemStyle.SwitchStyle(
                isOn = RuntimeFlags.isRuntimeFlagEnabled("force_show_portrait_distinguish_guide_every_time"),
                onSwitchChangeListener = { _, onCheck ->
                    RuntimeFlags.setRuntimeFlag("force_show_portrait_distinguish_guide_every_time", onCheck)
                }
            )
        )

        val debugPortraitValidationItem = DebuggerItem(
            type = "是否开启人脸验证模式",
            desc = "开启后下次进入编辑器显示右上角打钩入口",
            style = DebuggerItemStyle.SwitchStyle(
                isOn = RuntimeFlags.isRuntimeFlagEnabled("debug_portrait_distinguish_validation_enabled"),
                onSwitchChangeListener = { _, onCheck ->
                    RuntimeFlags.setRuntimeFlag(
                        "debug_portrait_distinguish_validation_enabled",
                        onCheck
                    )
                }
            )
        )

        val forceShowCanvasGuideFlowItem = DebuggerItem(
            type = "新版主画布引导每次弹出",
            style = DebuggerItemStyle.SwitchStyle(
                isOn = AppPrefs.getBoolean(
                    "force_show_new_version_canvas_guide_every_time",
                    "debug_runtime_flags"
                ),
                onSwitchChangeListener = { _, isChecked ->
                    AppPrefs.putBoolean(
                        "force_show_new_version_canvas_guide_every_time",
                        isChecked,
                        "debug_runtime_flags"
                    )
                }
            )
        )

        return listOfNotNull(
            clearCacheItem,
            kvConfigItem,
            envMockingItem,
            flutterTestEnvSwitchItem,
            agentEditAbItem,
            gidTextItem,
            channelItem,
            androidIdItem,
            accessTokenItem,
            debugUserIdItem,
            popupDebugTextItem,
            guestTestingItem,
            projectExpirationItem,
            abCodeItem,
            feedbackEntryItem,
            clearMemoryDatabaseCacheItem,
            refreshItem,
            extraActionItem,
            goActivityItem,
            showDialogItem,
            backgroundRemovalItem,
            layerToStickerItem,
            portraitFlowItem,
            layerFlowEffectMapItem,
            loraSelectNumberItem,
            loraMultiResultItem,
            loraBackStrategyItem,
            appReviewDebugItem,
            forceUploadFailureItem,
            superVipItem,
            loraCancelButtonTextItem,
            forceShowNativeGuideFlowItem,
            forceShowPortraitGuideFlowItem,
            debugPortraitValidationItem,
            forceShowCanvasGuideFlowItem
        )
    }

    fun createEnvironmentItem(env: Env, label: String): DebuggerItem {
        val isSelected = DebugEnvConfig.getEnv() == env
        return DebuggerItem(
            type = label,
            desc = if (isSelected) "" else null,
            style = DebuggerItemStyle.ActionStyle(
                clickable = true,
                onClickListener = { if (!isSelected) DebugEnvConfig.switchEnv(env) }
            )
        )
    }

    fun projectExpirationReminderItem(days: Int): DebuggerItem {
        return DebuggerItem(
            type = "提醒窗口设置为 $days",
            desc = if (SettingsRepo.getProjectExpirationReminderDays() == days) "" else null,
            style = DebuggerItemStyle.ActionStyle(
                clickable = false,
                onClickListener = { SettingsRepo.setProjectExpirationReminderDays(days) }
            )
        )
    }

    private fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    // Clears both the in-memory and the database portrait detection cache
    private suspend fun clearPortraitCache() {
        PicchiLogger.info("PortraitCacheRepo", "clearAllCache: clearing all cache")

        PicchiLogger.info("PortraitCacheRepo", "clearMemoryCache: clearing memory cache")
        PortraitCacheRepo.faceCountFlow.value = emptyMap()

        PicchiLogger.info("PortraitCacheRepo", "clearDatabaseCache: clearing database cache")
        val success = PortraitDetectionDao.deleteAllPortraitDetections()

        withContext(Dispatchers.Main) {
            ToastUtil.show(if (success) "清除缓存成功" else "")
        }
    }

    private suspend fun resetCurrentGnumUsage() {
        val success = HttpApiDebug.resetCurrentGnumUsage()

        withContext(Dispatchers.Main) {
            ToastUtil.show(if (success) "" else "")
        }
    }

    private suspend fun clearIdentifyCacheAndToast(context: Context) {
        val success = LivePhotoUtil.clearIdentifyCache(context.applicationContext)

        withContext(Dispatchers.Main) {
            ToastUtil.showRes(
                if (success) R.string.debug_clear_identify_cache_success
                else R.string.debug_clear_identify_cache_failed
            )
        }
    }

    private suspend fun restoreDefaultProjectExpiration() {
        val result = Picchi.mainCase.projectManager.setProjectExpirationDays(null)

        withContext(Dispatchers.Main) {
            ToastUtil.show(
                if (result is OperationResult.SuccessResult2) {
                    "已恢复默认，请重启 APP 生效"
                } else {
                    ""
                }
            )
        }
    }

    private suspend fun setSameDayProjectExpiration() {
        val result = Picchi.mainCase.projectManager.setProjectExpirationDays(0)

        withContext(Dispatchers.Main) {
            ToastUtil.show(
                if (result is OperationResult.SuccessResult2) {
                    "已设置当天过期，请重启 APP 生效"
                } else {
                    ""
                }
            )
        }
    }

    private suspend fun setTwoDayProjectExpiration() {
        val result = Picchi.mainCase.projectManager.setProjectExpirationDays(2)

        withContext(Dispatchers.Main) {
            ToastUtil.show(
                if (result is OperationResult.SuccessResult2) {
                    "已设置 2 天后过期，请重启 APP 生效"
                } else {
                    ""
                }
            )
        }
    }

}
