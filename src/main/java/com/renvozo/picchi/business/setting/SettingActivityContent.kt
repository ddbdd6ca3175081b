/*
 * Builds the settings page model anew on each composition from region, login and VIP status, the
 * saved app language and values held by the activity. It then passes that model to SettingScreen
 * and overlays a clear-cache confirmation. Groups always appear in the order account, general,
 * about, and some items inside them are included only under certain conditions. This class keeps
 * only the activity reference. Every switch, dialog flag, cache size and update value is read from
 * the activity, and every click, switch change, confirm and dismiss is forwarded to an activity
 * method.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.R
import com.renvozo.picchi.business.common.clipboard.ClipboardRedeemCoordinator
import com.renvozo.picchi.business.setting.model.SettingItemId
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.components.AlertInfo
import com.renvozo.picchi.foundation.components.FullScreenAlertOverlay
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.language.AppLanguage
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.RegionHelper
import app.setting.model.SettingConfig
import app.setting.model.SettingCopyrightInfo
import app.setting.model.SettingGroup
import app.setting.model.SettingItem
import app.setting.model.SettingItemType
import app.prefs.Prefs

/**
 * The activity is the single owner of all mutable state and handlers used here; this class only
 * reads from it and forwards to it.
 */
class SettingActivityContent(private val activity: SettingActivity) {

    /**
     * The operator form lets whoever holds this object call it like a composable function, passing
     * only the scaffold padding.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        val isCN = RegionHelper.isChina()

        // 登录状态与 VIP 状态 → 动态构建 groups
        val isLogin = AccountManager.isLogin()
        // VIP status is read even when logged out, but it only affects the page through
        // isLoginVip. A VIP flag without login therefore adds nothing.
        val isVip = SubscriptionRepo.isVipEffective()
        // 已登录且 VIP 有效
        val isLoginVip = isLogin && isVip

        // 动态构建分组
        val groups = buildList {
            // Account section
            add(
                SettingGroup(
                    id = "account",
                    title = activity.getString(R.string.setting_account),
                    items = mutableListOf(
                        SettingItem(
                            id = SettingItemId.ACCOUNT_SECURITY,
                            type = SettingItemType.CommonType,
                            title = activity.getString(R.string.setting_account_security)
                        )
                    ).apply {
                        // Redeem code appears only when logged in.
                        if (isLogin) {
                            // Resulting account order is security, then redeem code, then usage
                            // detail. A logged-in non-VIP user sees two rows; a logged-out user
                            // sees only account security.
                            add(
                                SettingItem(
                                    id = SettingItemId.REDEEM_CODE,
                                    type = SettingItemType.CommonType,
                                    title = activity.getString(R.string.setting_redeem_code)
                                )
                            )
                        }
                        // Usage detail is added last and only for logged-in VIP users.
                        if (isLoginVip) {
                            // Added after the redeem code, so when both conditions hold, usage
                            // detail is always the third row.
                            add(
                                SettingItem(
                                    id = SettingItemId.USAGE_DETAIL,
                                    type = SettingItemType.CommonType,
                                    title = activity.getString(R.string.setting_usage_detail)
                                )
                            )
                        }
                    }
                )
            )

            // General section
            add(
                SettingGroup(
                    id = "general",
                    title = activity.getString(R.string.setting_general),
                    items = buildList {
                        // 语言设置：右侧显示当前 App 语言的 displayName；未保存语言时跟随系统
                        val savedLanguageTag = Prefs.of("language_prefs").getStringOrDefault("AppLanguage", "")
                        // A missing key reads as the empty default, so an empty value means no
                        // explicit choice was saved.
                        val language = if (savedLanguageTag.length > 0) {
                            // Only a non-empty saved tag is parsed into a language.
                            AppLanguage.fromRawValue(savedLanguageTag)
                        } else {
                            // With no saved choice, the row shows the follow-system entry's
                            // display name.
                            AppLanguage.SYSTEM
                        }
                        // The trailing text is the chosen language's display name resolved with
                        // the activity, so it follows the activity's current resources.
                        add(
                            SettingItem(
                                id = SettingItemId.LANGUAGE,
                                type = SettingItemType.CommonType,
                                title = activity.getString(R.string.setting_language),
                                trailingTitle = language.displayName(activity)
                            )
                        )
                        // 系统权限设置
                        add(
                            SettingItem(
                                id = SettingItemId.SYSTEM_PERMISSION,
                                type = SettingItemType.CommonType,
                                title = activity.getString(R.string.system_permissions_title)
                            )
                        )

                        // 自动添加水印（开关）：仅国内、已登录且未隐藏开关时显示
                        if (isCN && isLogin && !BuildConfig.HIDE_WATERMARK_SWITCH) {
                            // All three conditions must hold. HIDE_WATERMARK_SWITCH is a build
                            // constant, so a build with it set never shows this row in any region.
                            // isChecked is the activity's watermark value at this composition, and
                            // toggles go to activity.onSwitchChange.
                            add(
                                SettingItem(
                                    id = SettingItemId.WATERMARK,
                                    type = SettingItemType.SwitchType,
                                    title = activity.getString(R.string.setting_auto_watermark),
                                    isChecked = activity.watermarkEnabled.value,
                                    subTitle = activity.getString(R.string.setting_watermark_desc)
                                )
                            )
                        }
                        // 清除缓存：右侧显示当前缓存大小
                        add(
                            SettingItem(
                                id = SettingItemId.CLEAR_CACHE,
                                type = SettingItemType.CommonType,
                                title = activity.getString(R.string.setting_clear_cache),
                                trailingTitle = activity.cacheSizeText.value
                            )
                        )
                    }
                )
            )

            // About section
            add(
                SettingGroup(
                    id = "about",
                    title = activity.getString(R.string.setting_about),
                    items = listOf(
                        SettingItem(
                            id = SettingItemId.SERVICE_AGREEMENT,
                            type = SettingItemType.CommonType,
                            title = activity.getString(R.string.setting_service_agreement)
                        ),
                        SettingItem(
                            id = SettingItemId.FEEDBACK,
                            type = SettingItemType.CommonType,
                            title = activity.getString(R.string.setting_feedback)
                        ),
                        SettingItem(
                            id = SettingItemId.REPORT,
                            type = SettingItemType.CommonType,
                            title = activity.getString(R.string.setting_report)
                        ),
                        // App Upgrade：trailingTitle = 当前版本号
                        SettingItem(
                            id = SettingItemId.APP_UPGRADE,
                            type = SettingItemType.CommonType,
                            title = activity.getString(R.string.setting_app_upgrade),
                            trailingTitle = "V${BuildConfig.VERSION_NAME}"
                        )
                    )
                )
            )
        }

        // 版权信息：仅国内显示（联系方式按当前 App 语言选择电话或邮箱）
        val config = SettingConfig(
            title = activity.getString(R.string.setting_title),
            groups = groups,
            copyrightInfo = if (isCN) {
                // This repeats the language lookup used for the language row, with the same store,
                // key and empty default, so both agree within one composition. A change to how the
                // language is resolved has to be made in both places.
                val savedLanguageTag = Prefs.of("language_prefs").getStringOrDefault("AppLanguage", "")
                val currentLanguage = if (savedLanguageTag.length > 0) {
                    AppLanguage.fromRawValue(savedLanguageTag)
                } else {
                    AppLanguage.SYSTEM
                }
                // The comparison is against the saved enum, not the device locale. With no saved
                // choice the language is SYSTEM, which falls to the mail branch even on a device
                // set to simplified Chinese.
                val contact = if (currentLanguage == AppLanguage.ZH_HANS) {
                    // A fixed argument is formatted into the contact template; the resource
                    // decides the final wording.
                    activity.getString(R.string.setting_contact_us_url, "400-0000-000")
                } else {
                    activity.getString(R.string.setting_contact_us_mail, "contact@app.example")
                }
                // The first two fields format fixed arguments into their templates, and icpNumber
                // uses its resource with no argument.
                SettingCopyrightInfo(
                    madeBy = activity.getString(R.string.setting_beian_license, "\u95fdB2-20040192-99A"),
                    serviceContact = contact,
                    icpNumber = activity.getString(R.string.setting_beian_icp)
                )
            } else {
                null
            }
        )

        // Dialog flags and update info are read here as plain values. SettingScreen receives what
        // they hold at this composition, not the holders; every callback forwards to the activity.
        SettingScreen(
            config = config,
            contentPadding = innerPadding,
            onItemClick = activity::onItemClick,
            onItemChange = activity::onSwitchChange,
            onBackClick = { activity.finish() },
            showVersionUpdateDialog = activity.showUpdateDialog.value,
            showRedeemMethodDialog = activity.showRedeemDialog.value,
            showCreatorCodeDialog = activity.showCreatorCodeDialog.value,
            // 剪贴板兑换码弹窗状态
            clipboardRedeemDialogState = ClipboardRedeemCoordinator.popupState.value,
            versionUpdateData = activity.updateInfo.value,
            onVersionUpdateConfirm = activity::dismissUpdateDialog,
            onRedeemMethodDismiss = activity::dismissRedeemDialog,
            onRedeemMethodSelected = activity::handleRedeemMethod,
            onCreatorCodeDismiss = activity::dismissCreatorCodeDialog,
            onCreatorCodeConfirm = activity::submitCreatorCode,
            onVersionUpdateDialogDismiss = activity::dismissUpdateDialog
        )

        // Clear-cache confirmation: cancel closes it, confirm closes it and clears the cache.
        val colors = PicchiTheme.colors
        // Visibility follows the activity's clear-cache flag at this composition. Cancel and
        // onDismiss both call dismissClearCacheDialog, so closing the overlay any other way acts
        // like cancel. Only the filled confirm button calls confirmClearCache. The buttons are
        // laid out horizontally, cancel first, with no close button.
        FullScreenAlertOverlay(
            visible = activity.showClearCacheDialog.value,
            alertInfo = AlertInfo(
                title = AlertInfo.TitleInfo(
                    text = activity.getString(R.string.setting_clear_cache),
                    alignment = TextAlign.Center
                ),
                subTitle = null,
                btns = listOf(
                    AlertInfo.BtnInfo.BtnInfoFactory.createOutlined(
                        text = activity.getString(R.string.dec_cancel),
                        colors = colors,
                        tapBlock = activity::dismissClearCacheDialog
                    ),
                    AlertInfo.BtnInfo.BtnInfoFactory.createFilled(
                        text = activity.getString(R.string.confirm),
                        colors = colors,
                        tapBlock = activity::confirmClearCache
                    ),
                ),
                btnStyle = AlertInfo.BtnStyle.HORIZONTAL,
                bgColor = colors.backgroundPrimaryWhite,
                showCloseBtn = false
            ),
            onDismiss = activity::dismissClearCacheDialog
        )
    }

}
