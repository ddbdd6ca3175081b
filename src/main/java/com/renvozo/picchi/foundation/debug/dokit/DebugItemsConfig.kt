/*
 * Builds the entries of an in-app debug menu. Each DebuggerItem pairs a title and an optional
 * subtitle with a style: a one-tap action, an on/off switch, or a group that nests further items.
 * getDebugItems reads the current environment, identifiers, quotas, popup configs, settings and
 * runtime flags once per call, so subtitles and switch defaults are a snapshot and the menu must
 * be rebuilt to show later changes. Handlers write back to those same stores. Longer jobs are
 * launched on MainScope coroutines that end by showing a toast on Dispatchers.Main.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.provider.Settings
import appcontext.AppContextHolder
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.eva.Eva
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.operationalpopup.OperationalPopupCase
import com.renvozo.picchi.business.operationalpopup.OperationalPopupHelper
import com.renvozo.picchi.business.operationalpopup.OperationalPopupRepo
import com.renvozo.picchi.business.operationalpopup.PopupTriggerDebugInfo
import com.renvozo.picchi.business.operationalpopup.PriorityDescendingComparator
import com.renvozo.picchi.business.settings.SettingsCase
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.business.album.AlbumTestActivity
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

/**
 * Holds no state of its own: every call to getDebugItems creates fresh items and closures, so
 * nothing carries over between menu openings.
 */
object DebugItemsConfig {

    /**
     * Returns entries in the order passed to listOfNotNull at the end, and any null entry is
     * dropped there. Values placed in subtitles, and some values captured by handlers, are read
     * during this call. For example, the copied access token is the one present when the menu was
     * built, while the gid handler reads its value again at tap time.
     */
    fun getDebugItems(context: Context): List<DebuggerItem> {
        val clearCacheItem = DebuggerItem(
            title = context.getString(R.string.debug_item_clear_cache),
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { }
            )
        )

        // The subtitle embeds the override tree JSON from ConfigDebugCase.buildDebugState(),
        // computed when the menu is built. Tapping the entry opens ConfigDebugActivity to edit
        // those overrides.
        val kvConfigItem = DebuggerItem(
            title = "KV Config 配置",
            subtitle = "${ConfigDebugCase.buildDebugState().overrideTreeJson}",
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { context.startActivity(android.content.Intent(context, ConfigDebugActivity::class.java)) }
            )
        )

        // Groups one child per Env value, each built by createEnvironmentItem. The title shows the
        // environment name as it was when this list was created.
        val envMockingItem = DebuggerItem(
            title = "环境切换，当前：${DebugEnvConfig.env.name}",
            style = DebuggerItemStyle.GroupStyle(listOf(
                createEnvironmentItem(Env.TEST, "Test"),
                createEnvironmentItem(Env.STAGING, "Staging"),
                createEnvironmentItem(Env.PRODUCTION, "Production")
            ), "")
        )

        // The switch is only offered when the build environment is TEST
        val appEnvironment = "PRODUCTION"
        // With appEnvironment assigned as above, this branch yields null, and listOfNotNull then
        // leaves the switch out of the returned list.
        val flutterTestEnvSwitchItem = if (appEnvironment != "TEST") {
            null
        } else {
            DebuggerItem(
                title = "",
                style = DebuggerItemStyle.SwitchStyle(
                    defaultValue = appEnvironment == "TEST" && DebugRuntimeStore.isFlutterTestApiEnabled,
                    handler = { on ->
                        DebugRuntimeStore.isFlutterTestApiEnabled = on
                    }
                )
            )
        }

        val agentEditAbItem = DebuggerItem(
            title = "AgentEdit AB码",
            subtitle = AgentEditDebug.describeAgentEditResult(),
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { }
            )
        )

        // The subtitle shows getGid() as read now. The handler calls getGid() again on tap, and
        // orEmpty turns a null result into an empty copied string.
        val gidTextItem = DebuggerItem(
            title = "",
            subtitle = Teemo.getGid(),
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { copyToClipboard(context, Teemo.getGid().orEmpty()) }
            )
        )

        // A null channel and any exception thrown by the lookup both fall back to
        // "picchi_android", so the subtitle and the copied text are never null.
        val channel = try {
            Eva.getChannelConfig(AppContextHolder.context).channel ?: "picchi_android"
        } catch (e: Exception) {
            "picchi_android"
        }
        val channelItem = DebuggerItem(
            title = "当前渠道（点击复制到粘贴板）",
            subtitle = channel,
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { copyToClipboard(context, channel) }
            )
        )

        // ANDROID_ID is read once through the content resolver. A null result becomes "", and that
        // empty string is what the handler copies.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val androidIdItem = DebuggerItem(
            title = "",
            subtitle = androidId,
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { copyToClipboard(context, androidId) }
            )
        )

        // The token is read once and captured by the handler, so a tap copies this snapshot even
        // if the account has since refreshed its token.
        val accessToken = AccountManager.getAccessToken().orEmpty()
        val accessTokenItem = DebuggerItem(
            title = "复制AccessToken",
            subtitle = accessToken,
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { copyToClipboard(context, accessToken) }
            )
        )

        // The subtitle may be null when there is no user id. The handler reads getUserId() again
        // on tap and copies "" for null.
        val debugUserIdItem = DebuggerItem(
            title = "",
            subtitle = AccountManager.getUserId(),
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { copyToClipboard(context, AccountManager.getUserId().orEmpty()) }
            )
        )

        // Operational popup configs of the current user, empty when not logged in
        val popupUserId = AccountManager.getUserId()?.takeIf { AccountManager.isLogin() }
        // A stored user id is only used when isLogin() is also true. A logged-out user therefore
        // yields null here, and popupConfigs is an empty list.
        val popupConfigs = if (popupUserId != null) {
            val items = OperationalPopupRepo.getDistribution(popupUserId).items
            val state = OperationalPopupRepo.getState(popupUserId)
            // Distribution items are ordered by PriorityDescendingComparator before mapping. Each
            // item becomes a PopupTriggerDebugInfo with its title, its campaign tags and a trigger
            // count that countTriggers derives from the user's stored popup state.
            items.sortedWith(PriorityDescendingComparator()).map { item ->
                PopupTriggerDebugInfo(item.title, item.campaignTags, OperationalPopupHelper.countTriggers(state, item))
            }
        } else {
            emptyList()
        }
        val resetPopupItem = DebuggerItem(
            title = "",
            subtitle = "重置触发次数、展示次数和当天已展示记录",
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { OperationalPopupCase.clearRecords() }
            )
        )
        // An empty config list still produces one placeholder entry that asks the user to log in
        // and fetch configs, so the group is never shown with only the reset action.
        val popupConfigItems = if (popupConfigs.isEmpty()) {
            listOf(DebuggerItem(
                title = "暂无运营弹窗配置",
                subtitle = "请确认已登录并已拉取配置",
                style = DebuggerItemStyle.ActionStyle(restartAfterHandle = false, handler = { })
            ))
        } else {
            popupConfigs.map { config ->
                val tagsText = config.campaignTags.joinToString(", ").ifBlank { "" }
                // Tags text and trigger count are joined with no separator. For example, tags
                // ["a", "b"] with a count of 3 give "a, b3", and this exact string is what the
                // entry copies on tap.
                val configDesc = "$tagsText${config.triggerCount}"
                DebuggerItem(
                    title = config.title.ifBlank { "" },
                    subtitle = configDesc,
                    style = DebuggerItemStyle.ActionStyle(
                        restartAfterHandle = false,
                        handler = { copyToClipboard(context, configDesc) }
                    )
                )
            }
        }
        // The reset action always comes first in the group. With two configs the group holds three
        // entries, while the subtitle at the next step shows popupConfigs.size, that is 2, which
        // excludes the reset entry and any placeholder.
        val popupItems = listOf(resetPopupItem) + popupConfigItems
        val popupDebugTextItem = DebuggerItem(
            title = "",
            subtitle = "${popupConfigs.size}",
            style = DebuggerItemStyle.GroupStyle(items = popupItems, navigationTitle = "")
        )

        // getGuestQuotaUsage may return null. In that case quotaUsageDesc and both quota subtitles
        // are "". Otherwise the two counts are concatenated, so 2 free exports and 5 previews give
        // "25".
        val quotaUsage = GuestStateStore.getGuestQuotaUsage()
        val quotaUsageDesc = quotaUsage?.let {
            "${it.remainingFreeExports}${it.remainingPreviews}"
        }.orEmpty()

        // The subtitle is the free-export count from the snapshot, or "" when there is no usage
        // record.
        val quotaFreeExportItem = DebuggerItem(
            title = "",
            subtitle = quotaUsage?.remainingFreeExports?.toString().orEmpty(),
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = {
                    GuestStateStore.getGuestQuotaUsage()?.let {
                        // The handler reads the usage again at tap time, so repeated taps keep
                        // counting down. For example, 2 exports become 1, and previews are set to
                        // 3. Once exports reach 0 they stay at 0 because of coerceAtLeast. A null
                        // record makes the tap do nothing.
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
            title = "",
            subtitle = quotaUsage?.remainingPreviews?.toString().orEmpty(),
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = {
                    GuestStateStore.getGuestQuotaUsage()?.let {
                        // This mirrors the export entry: exports are forced to 0 and previews drop
                        // by one with a floor of 0. For example, previews go 1 then 0, and further
                        // taps keep them at 0.
                        val next = it.copy(
                            remainingFreeExports = 0,
                            remainingPreviews = (it.remainingPreviews - 1).coerceAtLeast(0)
                        )
                        GuestStateStore.updateGuestQuotaUsage(next)
                    }
                }
            )
        )

        // The tap launches a MainScope coroutine that calls resetCurrentGnumUsage and toasts its
        // result. The menu does not wait for it to finish.
        val guestClearItem = DebuggerItem(
            title = "清除当前游客使用记录",
            subtitle = "",
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { MainScope().launch { resetCurrentGnumUsage() } }
            )
        )
        // Groups the two quota countdown entries and the usage reset. The subtitle is the
        // concatenated snapshot built above.
        val guestTestingItem = DebuggerItem(
            title = "",
            subtitle = quotaUsageDesc,
            style = DebuggerItemStyle.GroupStyle(
                items = listOf(quotaFreeExportItem, quotaPreviewItem, guestClearItem),
                navigationTitle = ""
            )
        )

        // Read once for the group subtitle below. Changing the override from the child entries
        // does not update this value until the menu is rebuilt.
        val projectExpirationDayValue = SettingsRepo.projectExpirationDays

        // Clears the expiration override by passing null to setProjectExpirationDaysOverride,
        // inside a coroutine that toasts the outcome.
        val projectExpirationDays2Item = DebuggerItem(
            title = "恢复默认 7 天过期",
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { MainScope().launch { restoreDefaultProjectExpiration() } }
            )
        )

        // Sets the expiration override to 0 days through setSameDayProjectExpiration.
        val projectExpirationExpireSameDayItem = DebuggerItem(
            title = "设置当天过期",
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { MainScope().launch { setSameDayProjectExpiration() } }
            )
        )

        // Sets the expiration override to 2 days through setTwoDayProjectExpiration.
        val projectExpirationExpireTwoDayLaterItem = DebuggerItem(
            title = "设置 2 天后自然日结束过期",
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { MainScope().launch { setTwoDayProjectExpiration() } }
            )
        )

        // Clears the dot history synchronously on the tapping thread, then toasts a request to
        // restart the app.
        val projectExpirationClearDotHistoryItem = DebuggerItem(
            title = "清除过期小红点记录",
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = {
                    Picchi.mainCase.projectManager.clearProjectExpirationDotResetHistory()
                    ToastUtil.show("已清除过期小红点记录，请重启 APP 生效")
                }
            )
        )

        // The subtitle concatenates the expiration days and the reminder window with no separator,
        // so 7 and 3 show "73". The group holds the override actions plus reminder-window choices
        // of 1, 2, 3 and 7 days.
        val projectExpirationItem = DebuggerItem(
            title = "项目过期调试",
            subtitle = "$projectExpirationDayValue${SettingsRepo.projectExpirationReminderDays}",
            style = DebuggerItemStyle.GroupStyle(items = listOf(
                projectExpirationDays2Item,
                projectExpirationExpireSameDayItem,
                projectExpirationExpireTwoDayLaterItem,
                projectExpirationClearDotHistoryItem,
                projectExpirationReminderItem(1),
                projectExpirationReminderItem(2),
                projectExpirationReminderItem(3),
                projectExpirationReminderItem(7)
            ), navigationTitle = "项目过期调试")
        )

        // The subtitle is the stored region override, or "" when none is set.
        val abCodeItem = DebuggerItem(
            title = "Debug 地区覆盖（重启生效）",
            subtitle = SettingsCase.getDebugRegionOverride().orEmpty(),
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = {
                    // Moves the debug region override to the next entry (null means system default); a value
                    // not in the list restarts the cycle at null, and BR wraps back to null.
                    val regions = listOf(null, "CN", "JP", "US", "KR", "TH", "BR")
                    val next = regions[(regions.indexOf(SettingsCase.getDebugRegionOverride()) + 1) % regions.size]
                    SettingsRepo.prefs2.putString("debugRegionOverride", next)
                    // Only saved here; nothing reapplies it live, so the toast asks for a restart.
                    ToastUtil.show("已切换到: ${next ?: "系统默认"}，请重启 APP 生效")
                }
            )
        )

        // The subtitle shows the label of resolveFeedbackEntryRoute() as resolved when the menu is
        // built.
        val feedbackEntryItem = DebuggerItem(
            title = "意见反馈入口",
            subtitle = "${SettingsCase.resolveFeedbackEntryRoute().label}",
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { }
            )
        )

        // Launches clearPortraitCache, which empties both the in-memory and the database portrait
        // detection results.
        val clearMemoryDatabaseCacheItem = DebuggerItem(
            title = "",
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { MainScope().launch { clearPortraitCache() } }
            )
        )

        // Launches clearIdentifyCacheAndToast with the menu's context and toasts the success or
        // failure string resource.
        val refreshItem = DebuggerItem(
            title = context.getString(R.string.debug_item_refresh_cache),
            subtitle = context.getString(R.string.debug_item_clear_cache_reset),
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { MainScope().launch { clearIdentifyCacheAndToast(context) } }
            )
        )

        val extraActionItem = DebuggerItem(
            title = context.getString(R.string.debug_item_extra_action),
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { }
            )
        )

        // Starts AlbumTestActivity with the same context that was passed to getDebugItems.
        val goActivityItem = DebuggerItem(
            title = "跳转到 AlbumTestActivity",
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = {
                    val intent = android.content.Intent(context, AlbumTestActivity::class.java)
                    context.startActivity(intent)
                }
            )
        )

        val showDialogItem = DebuggerItem(
            title = "",
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                // GuideDialogHelper and its multi-function guide dialog exist nowhere in this source.
                handler = { }
            )
        )

        val backgroundRemovalItem = DebuggerItem(
            title = "",
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                // The background-removal guide dialog exists nowhere in this source.
                handler = { }
            )
        )

        val layerToStickerItem = DebuggerItem(
            title = "",
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                // The layer-to-sticker guide dialog exists nowhere in this source.
                handler = { }
            )
        )

        val portraitFlowItem = DebuggerItem(
            title = "",
            subtitle = "头发、手部、人脸多图并发检测",
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                // CppDetectionTestActivity exists nowhere in this source; the multi-image hair/hand/face test
                // it names is AIDetectionBatchActivity.
                handler = { context.startActivity(android.content.Intent(context, AIDetectionBatchActivity::class.java)) }
            )
        )

        // Starts LayerFlowEffectMapTestActivity with the passed context.
        val layerFlowEffectMapItem = DebuggerItem(
            title = "LayerFlow EffectMap 测试",
            subtitle = "",
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { context.startActivity(android.content.Intent(context, LayerFlowEffectMapTestActivity::class.java)) }
            )
        )

        // These switches persist in SettingsRepo.preferences() under fixed keys. An unset key
        // reads as false, and each toggle writes immediately.
        val loraSelectNumberItem = DebuggerItem(
            title = "Lora 开放选择数量",
            style = DebuggerItemStyle.SwitchStyle(
                defaultValue = SettingsRepo.preferences().getBoolean("debugLoraTrainOpenSelectNum", false),
                handler = { onCheck ->
                    SettingsRepo.preferences().putBoolean("debugLoraTrainOpenSelectNum", onCheck)
                }
            )
        )

        val loraMultiResultItem = DebuggerItem(
            title = "",
            style = DebuggerItemStyle.SwitchStyle(
                defaultValue = SettingsRepo.preferences().getBoolean("debugLoraTrainTestMode", false),
                handler = { isChecked ->
                    SettingsRepo.preferences().putBoolean("debugLoraTrainTestMode", isChecked)
                }
            )
        )

        // Runtime-flag switches read their current state through isRuntimeFlagEnabled and store
        // each toggle through setRuntimeFlag under the same string key, so the key must match on
        // both sides.
        val loraBackStrategyItem = DebuggerItem(
            title = "Debug 学我修图挽留弹窗开关",
            style = DebuggerItemStyle.SwitchStyle(
                defaultValue = RuntimeFlags.isRuntimeFlagEnabled("force_show_lora_train_back_retention_popup_every_time"),
                handler = { isChecked ->
                    RuntimeFlags.setRuntimeFlag("force_show_lora_train_back_retention_popup_every_time", isChecked)
                }
            )
        )

        val appReviewDebugItem = DebuggerItem(
            title = "App Review 弹窗每次弹出",
            style = DebuggerItemStyle.SwitchStyle(
                defaultValue = RuntimeFlags.isRuntimeFlagEnabled("force_show_app_review_prompt_every_time"),
                handler = { isChecked ->
                    RuntimeFlags.setRuntimeFlag("force_show_app_review_prompt_every_time", isChecked)
                }
            )
        )

        val forceUploadFailureItem = DebuggerItem(
            title = "Debug 上传接口强制失败",
            style = DebuggerItemStyle.SwitchStyle(
                defaultValue = RuntimeFlags.isRuntimeFlagEnabled("force_upload_file_failure"),
                handler = { isChecked ->
                    RuntimeFlags.setRuntimeFlag("force_upload_file_failure", isChecked)
                }
            )
        )

        // The switch appears on only outside PRODUCTION and STAGING, and only when the preference
        // is true. The handler writes the preference in every environment, so in those two
        // environments a stored true still appears off when the menu is rebuilt.
        val superVipItem = DebuggerItem(
            title = "",
            style = DebuggerItemStyle.SwitchStyle(
                defaultValue = Picchi.environment != PicchiSharedEnv.PRODUCTION &&
                    Picchi.environment != PicchiSharedEnv.STAGING &&
                    SettingsRepo.preferences().getBoolean("debugDefaultPassFace", false),
                handler = { onCheck ->
                    SettingsRepo.preferences().putBoolean("debugDefaultPassFace", onCheck)
                }
            )
        )

        val loraCancelButtonTextItem = DebuggerItem(
            title = "",
            style = DebuggerItemStyle.SwitchStyle(
                defaultValue = SettingsRepo.preferences().getBoolean("debugLoraTrainCancelButton", false),
                handler = { isChecked ->
                    SettingsRepo.preferences().putBoolean("debugLoraTrainCancelButton", isChecked)
                }
            )
        )

        val forceShowNativeGuideFlowItem = DebuggerItem(
            title = "精修引导每次弹出",
            style = DebuggerItemStyle.SwitchStyle(
                defaultValue = RuntimeFlags.isRuntimeFlagEnabled("force_show_native_edit_guide_every_time"),
                handler = { isChecked ->
                    RuntimeFlags.setRuntimeFlag("force_show_native_edit_guide_every_time", isChecked)
                }
            )
        )

        val forceShowPortraitGuideFlowItem = DebuggerItem(
            title = "",
            subtitle = "关闭时仅首次播放",
            style = DebuggerItemStyle.SwitchStyle(
                defaultValue = RuntimeFlags.isRuntimeFlagEnabled("force_show_portrait_distinguish_guide_every_time"),
                handler = { onCheck ->
                    RuntimeFlags.setRuntimeFlag("force_show_portrait_distinguish_guide_every_time", onCheck)
                }
            )
        )

        // The stored flag is read elsewhere when the editor is opened, as the subtitle says, so
        // toggling it has no effect on an editor that is already open.
        val debugPortraitValidationItem = DebuggerItem(
            title = "是否开启人脸验证模式",
            subtitle = "开启后下次进入编辑器显示右上角打钩入口",
            style = DebuggerItemStyle.SwitchStyle(
                defaultValue = RuntimeFlags.isRuntimeFlagEnabled("debug_portrait_distinguish_validation_enabled"),
                handler = { onCheck ->
                    RuntimeFlags.setRuntimeFlag(
                        "debug_portrait_distinguish_validation_enabled",
                        onCheck
                    )
                }
            )
        )

        val forceShowCanvasGuideFlowItem = DebuggerItem(
            title = "新版主画布引导每次弹出",
            style = DebuggerItemStyle.SwitchStyle(
                defaultValue = RuntimeFlags.isRuntimeFlagEnabled("force_show_new_version_canvas_guide_every_time"),
                handler = { isChecked ->
                    RuntimeFlags.setRuntimeFlag("force_show_new_version_canvas_guide_every_time", isChecked)
                }
            )
        )

        // This order is the menu order. listOfNotNull drops the Flutter switch whenever it is
        // null.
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

    /**
     * isSelected is fixed when the item is built. The current environment gets an empty subtitle
     * and the others get null. A tap changes DebugEnvConfig.env only for a non-selected entry.
     * This is the only item in this object that sets restartAfterHandle to true, and it does so
     * even for the selected entry.
     */
    fun createEnvironmentItem(env: Env, label: String): DebuggerItem {
        val isSelected = DebugEnvConfig.env == env
        return DebuggerItem(
            title = label,
            subtitle = if (isSelected) "" else null,
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = true,
                handler = { if (!isSelected) DebugEnvConfig.env = env }
            )
        )
    }

    /**
     * The subtitle is "" for the window that equals the current projectExpirationReminderDays and
     * null otherwise, which marks the active choice. A tap stores days under the
     * projectExpirationReminderDays key.
     */
    fun projectExpirationReminderItem(days: Int): DebuggerItem {
        return DebuggerItem(
            title = "提醒窗口设置为 $days",
            subtitle = if (SettingsRepo.projectExpirationReminderDays == days) "" else null,
            style = DebuggerItemStyle.ActionStyle(
                restartAfterHandle = false,
                handler = { SettingsRepo.prefs2.putInt(days, "projectExpirationReminderDays") }
            )
        )
    }

    /**
     * Places the text on the system clipboard as plain text with a null label, replacing the
     * current primary clip.
     */
    private fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    // Clears both the in-memory and the database portrait detection cache
    private suspend fun clearPortraitCache() {
        // Logs an overall message followed by one message per step, and the two clear steps run in
        // that order.
        PicchiLogger.info("PortraitCacheRepo", "clearAllCache: clearing all cache")

        PicchiLogger.info("PortraitCacheRepo", "clearMemoryCache: clearing memory cache")
        // Assigning an empty map drops the in-memory face counts before the database is touched.
        PortraitCacheRepo.faceCountFlow.value = emptyMap()

        PicchiLogger.info("PortraitCacheRepo", "clearDatabaseCache: clearing database cache")
        // The memory cache stays cleared even if this delete reports failure. Only the toast
        // reflects the database result.
        val success = PortraitDetectionDao.deleteAllPortraitDetections()

        // The toast is posted on Dispatchers.Main, and a fixed confirmation appears only when the
        // delete reported success.
        withContext(Dispatchers.Main) {
            ToastUtil.show(if (success) "清除缓存成功" else "")
        }
    }

    /**
     * Returns nothing to its caller. The boolean from HttpApiDebug.resetCurrentGnumUsage only
     * selects the toast text.
     */
    private suspend fun resetCurrentGnumUsage() {
        val success = HttpApiDebug.resetCurrentGnumUsage()

        withContext(Dispatchers.Main) {
            ToastUtil.show(if (success) "" else "")
        }
    }

    /**
     * Passes the application context to clearIdentifyCache, so the clear call does not hold onto
     * the menu's context. The result then chooses between two string resources.
     */
    private suspend fun clearIdentifyCacheAndToast(context: Context) {
        val success = LivePhotoUtil.clearIdentifyCache(context.applicationContext)

        withContext(Dispatchers.Main) {
            ToastUtil.show(
                if (success) R.string.debug_clear_identify_cache_success
                else R.string.debug_clear_identify_cache_failed
            )
        }
    }

    /**
     * Any result other than OperationResult.SuccessResult2 counts as failure. The same check
     * decides the toast in the two functions that follow.
     */
    private suspend fun restoreDefaultProjectExpiration() {
        val result = Picchi.mainCase.projectManager.setProjectExpirationDaysOverride(null)

        withContext(Dispatchers.Main) {
            ToastUtil.show(
                if (result is OperationResult.SuccessResult2<*>) {
                    "已恢复默认，请重启 APP 生效"
                } else {
                    ""
                }
            )
        }
    }

    private suspend fun setSameDayProjectExpiration() {
        // The 0 override sets projects to expire on the same day. The toast only asks for a
        // restart and reapplies nothing.
        val result = Picchi.mainCase.projectManager.setProjectExpirationDaysOverride(0)

        withContext(Dispatchers.Main) {
            ToastUtil.show(
                if (result is OperationResult.SuccessResult2<*>) {
                    "已设置当天过期，请重启 APP 生效"
                } else {
                    ""
                }
            )
        }
    }

    private suspend fun setTwoDayProjectExpiration() {
        // The 2 override sets projects to expire at the end of the day two days later, as the
        // entry title states.
        val result = Picchi.mainCase.projectManager.setProjectExpirationDaysOverride(2)

        withContext(Dispatchers.Main) {
            ToastUtil.show(
                if (result is OperationResult.SuccessResult2<*>) {
                    "已设置 2 天后过期，请重启 APP 生效"
                } else {
                    ""
                }
            )
        }
    }

}
