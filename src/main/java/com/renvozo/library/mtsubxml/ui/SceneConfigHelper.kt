/*
 * Applies a scene-specific window configuration onto a caller's TalneNixWindowConfigForServe.
 * applySceneEntrance reads the scene and entrance codes from a category entry, delegates to
 * applySceneTheme, then sets the entrance code. applySceneTheme saves the caller's original theme
 * once, looks the scene up in SubscriptionCaches, and copies that scene's settings over the config
 * while keeping the caller's identity and selection fields. It then settles the theme key and path
 * and records them in the tracking arguments. The Boolean result tells whether a scene config was
 * copied or the theme changed.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import app.subscription.SubscriptionCaches

internal object SceneConfigHelper {
    fun applySceneEntrance(
        config: TalneNixWindowConfigForServe,
        categoryConfig: EntranceCategoryConfigListByGroupData.CategoryConfigList?
    ): Boolean {
        // A null category or missing scene code becomes an empty string, which applySceneTheme
        // treats as "no scene".
        val sceneBizCode = categoryConfig?.scene_biz_code.orEmpty()
        val sceneApplied = applySceneTheme(config, sceneBizCode)
        // This runs after applySceneTheme, which restores the caller's entranceBizCode, so a
        // non-blank code from the category is the value that remains.
        categoryConfig?.entrance_biz_code
            ?.takeIf { it.isNotBlank() }
            ?.let { config.entranceBizCode = it }
        return sceneApplied
    }

    fun applySceneTheme(config: TalneNixWindowConfigForServe, sceneBizCode: String): Boolean {
        // These caller values are snapshotted before the copy overwrites them and are written back
        // once the copy finishes.
        val appId = config.appId
        val entranceBizCode = config.entranceBizCode
        val callback = config.vipWindowCallback
        val tab = config.bizCodeByTabs
        val userLayerCode = config.userLayerCode
        val closeUserLayer = config.closeUserLayer
        val payType = config.callerType
        val appScene = config.appScene
        val args = config.pointArgs
        // Only on the first call are the caller's theme key, path and a copy of the whole config
        // saved, so later calls with a blank or unknown scene can fall back to them.
        if (!config.hasSceneThemeDefault) {
            config.sceneThemeDefaultKey = config.themeKey
            config.sceneThemeDefaultPathInt = config.themePathInt
            // The saved copy's own sceneDefaultConfig is cleared so the default does not hold a
            // nested default.
            val defaultConfig = config.copy().apply {
                this.themePathInt = config.themePathInt
                this.sceneDefaultConfig = null
            }
            config.sceneDefaultConfig = defaultConfig
            config.hasSceneThemeDefault = true
        }

        val normalizedSceneBizCode = sceneBizCode.trim()
        val stepConfig = if (normalizedSceneBizCode.isBlank()) {
            null
        } else {
            // The app-specific key is tried before the bare scene key, e.g. scene "vip" with appId
            // 7 looks up "vip7" first, then "vip".
            SubscriptionCaches.windowConfigs[normalizedSceneBizCode + config.appId]
                ?: SubscriptionCaches.windowConfigs[normalizedSceneBizCode]
        }

        // Theme key priority: the scene config's non-blank themeKey, then the scene code itself
        // when intCache holds it, else the saved default key.
        val targetThemeKey = when {
            !stepConfig?.themeKey.isNullOrBlank() -> stepConfig?.themeKey.orEmpty()
            SubscriptionCaches.intCache.containsKey(normalizedSceneBizCode) -> normalizedSceneBizCode
            else -> config.sceneThemeDefaultKey
        }
        // The path comes from intCache for the chosen key, else from the scene config when its key
        // was chosen, else from the saved default path.
        val targetPath = SubscriptionCaches.intCache[targetThemeKey]?.toInt()
            ?: when {
                stepConfig != null && stepConfig.themeKey == targetThemeKey && !targetThemeKey.isNullOrBlank() -> stepConfig.themePathInt
                else -> config.sceneThemeDefaultPathInt
            }
        //场景配置不为空时、统一以场景为主，加载场景化配置
        val themeSceneConfig = stepConfig ?: config.sceneDefaultConfig
        var themeSceneApplyFlag = false
        themeSceneConfig?.let {
            // 复制场景配置后，恢复调用方自身的字段
            val hasSceneThemeDefault = config.hasSceneThemeDefault
            val sceneThemeDefaultKey = config.sceneThemeDefaultKey
            val sceneThemeDefaultPathInt = config.sceneThemeDefaultPathInt
            val sceneDefaultConfig = config.sceneDefaultConfig
            val defaultProductSelections = config.defaultProductSelections
            val defaultProductId = config.defaultProductId
            val rechargeEntranceBizCode = config.rechargeEntranceBizCode
            val meidouEntityId = config.meidouEntityId
            val meiyeEntityId = config.meiyeEntityId
            val purchaseWindowDefaultProductId = config.purchaseWindowDefaultProductId
            val purchaseWindowSelectIndex = config.purchaseWindowSelectIndex
            val purchaseWindowAccountLayoutVisible = config.purchaseWindowAccountLayoutVisible
            // Fields are copied one by one; appId, entranceBizCode, callback, tabs, user layer,
            // caller type, scene and pointArgs are written here but then replaced with the
            // caller's values below.
            config.appId = it.appId
            config.vipGroupId = it.vipGroupId
            config.entranceBizCode = it.entranceBizCode
            config.themeKey = it.themeKey
            config.headBackgroundImage = it.headBackgroundImage
            config.headBackgroundMultiLanguageImage = it.headBackgroundMultiLanguageImage
            config.alertBackgroundImage = it.alertBackgroundImage
            config.vipManagerImage = it.vipManagerImage
            config.vipManagerMultiLanguageImage = it.vipManagerMultiLanguageImage
            config.fillBigData = it.fillBigData
            config.vipWindowCallback = it.vipWindowCallback
            config.fillBigDataAll = it.fillBigDataAll
            config.entranceBizCodeGroup = it.entranceBizCodeGroup
            config.vipLogoImage = it.vipLogoImage
            config.vipLogoMultiLanguageImage = it.vipLogoMultiLanguageImage
            config.contactUsViewVisible = it.contactUsViewVisible
            config.friendBuyViewVisible = it.friendBuyViewVisible
            config.duoPlanViewVisible = it.duoPlanViewVisible
            config.studentOfferViewVisible = it.studentOfferViewVisible
            config.friendBuyColor = it.friendBuyColor
            config.duoPlanColor = it.duoPlanColor
            config.studentOfferColor = it.studentOfferColor
            config.faqViewVisible = it.faqViewVisible
            config.featurePricingViewVisible = it.featurePricingViewVisible
            config.redeemCodeViewVisible = it.redeemCodeViewVisible
            config.renewalManagementVisible = it.renewalManagementVisible
            config.vipPrivacyVisible = it.vipPrivacyVisible
            config.serviceViewVisible = it.serviceViewVisible
            config.vipAgreementVisible = it.vipAgreementVisible
            config.paySucceedDialogInvisible = it.paySucceedDialogInvisible
            config.retainDialogVisible = it.retainDialogVisible
            config.googleToken = it.googleToken
            config.userLayerCode = it.userLayerCode
            config.closeUserLayer = it.closeUserLayer
            config.useRedeemCodeSuccessImage = it.useRedeemCodeSuccessImage
            config.useRedeemCodeUserBackgroundImage = it.useRedeemCodeUserBackgroundImage
            config.activityId = it.activityId
            config.bannerType = it.bannerType
            config.subPayDialogStyleType = it.subPayDialogStyleType
            config.payCheckDelayTime = it.payCheckDelayTime
            config.payDialogOkCountDown = it.payDialogOkCountDown
            config.isShowPayWindowByNewActivity = it.isShowPayWindowByNewActivity
            config.oversea = it.oversea
            config.mdBackgroundImage = it.mdBackgroundImage
            config.meidouIcon = it.meidouIcon
            config.meidouIconM = it.meidouIconM
            config.meidouIconL = it.meidouIconL
            config.meidouIconXL = it.meidouIconXL
            config.meidouIconS = it.meidouIconS
            config.meidouHeadBackgroundImage = it.meidouHeadBackgroundImage
            config.giftImage1 = it.giftImage1
            config.giftImage2 = it.giftImage2
            config.darkModel = it.darkModel
            config.vipAgreementUrl = it.vipAgreementUrl
            config.subManageAddendumText = it.subManageAddendumText
            config.cutoutAgreementUrl = it.cutoutAgreementUrl
            config.upLevelImage = it.upLevelImage
            config.bizCodeByTabs = it.bizCodeByTabs
            config.headBackgroundImageForPayWindows = it.headBackgroundImageForPayWindows
            config.headBackgroundMultiLanguageImageForPayWindows = it.headBackgroundMultiLanguageImageForPayWindows
            config.headBackgroundImageForMYWindows = it.headBackgroundImageForMYWindows
            config.vipCenterBackgroundImage = it.vipCenterBackgroundImage
            // A new list is built so later edits to the config's retainDialogPics do not change
            // the scene config's list.
            config.retainDialogPics = it.retainDialogPics.toMutableList()
            config.callerType = it.callerType
            val discountAnimation = it.discountAnimation
            // A new DiscountAnimation is filled from the source so the two configs do not share
            // one mutable instance; FunctionModel below is handled the same way.
            config.discountAnimation = TalneNixWindowConfigForServe.DiscountAnimation().apply {
                discountBackImage = discountAnimation.discountBackImage
                discountList1 = discountAnimation.discountList1
                discountList2 = discountAnimation.discountList2
                discountList3 = discountAnimation.discountList3
                flashBackImage = discountAnimation.flashBackImage
            }
            config.appScene = it.appScene
            val functionModel = it.functionModel
            config.functionModel = TalneNixWindowConfigForServe.FunctionModel().apply {
                functionCode = functionModel.functionCode
                functionCount = functionModel.functionCount
            }
            config.pointArgs = it.pointArgs
            // This path is replaced by targetPath after the block, but it feeds the themeChanged
            // comparison.
            config.themePathInt = it.themePathInt
            // Restores the fields captured before the copy so the caller's identity, callback and
            // tracking arguments survive the scene switch.
            config.appId = appId
            config.entranceBizCode = entranceBizCode
            config.vipWindowCallback = callback
            config.bizCodeByTabs = tab
            config.userLayerCode = userLayerCode
            config.closeUserLayer = closeUserLayer
            config.callerType = payType
            config.appScene = appScene
            config.pointArgs = args
            // Restores the first-call default snapshot so a scene config cannot replace it.
            config.hasSceneThemeDefault = hasSceneThemeDefault
            config.sceneThemeDefaultKey = sceneThemeDefaultKey
            config.sceneThemeDefaultPathInt = sceneThemeDefaultPathInt
            config.sceneDefaultConfig = sceneDefaultConfig
            config.defaultProductSelections = defaultProductSelections
            config.defaultProductId = defaultProductId
            config.rechargeEntranceBizCode = rechargeEntranceBizCode
            config.meidouEntityId = meidouEntityId
            config.meiyeEntityId = meiyeEntityId
            config.purchaseWindowDefaultProductId = purchaseWindowDefaultProductId
            config.purchaseWindowSelectIndex = purchaseWindowSelectIndex
            config.purchaseWindowAccountLayoutVisible = purchaseWindowAccountLayoutVisible
            // Set whenever any config was copied, whether or not its values differed from the
            // current ones.
            themeSceneApplyFlag = true
        }

        // The comparison uses the key and path just copied from the scene config, so it reports a
        // change only when the chosen target differs from them.
        val themeChanged = config.themeKey != targetThemeKey || config.themePathInt != targetPath
        config.themeKey = targetThemeKey
        config.themePathInt = targetPath
        val sceneEntity = normalizedSceneBizCode
        val themeKeyKey = targetThemeKey
        // pointArgs is the caller's restored object, so both its customParams and its transferData
        // now carry the scene code (empty when blank) and the chosen theme key.
        config.pointArgs.customParams["scene_biz_code"] = sceneEntity
        config.pointArgs.customParams["theme_key"] = themeKeyKey
        config.pointArgs.transferData["scene_biz_code"] = sceneEntity
        config.pointArgs.transferData["theme_key"] = themeKeyKey
        // True when a scene or default config was applied or the final theme differs from the
        // copied one; false only when nothing was copied and the theme matched.
        return themeSceneApplyFlag || themeChanged
    }

}
