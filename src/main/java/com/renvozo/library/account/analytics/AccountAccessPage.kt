/*
 * Holds the attributes of an account page display event and flattens them into analytics
 * parameters. The secondary constructor maps a SceneType to the screen-type text. The optional
 * attributes start as null and are set through chained setters, each of which returns this same
 * instance. appendToList then adds one parameter for each attribute that has been set. Because
 * these attributes are vars outside the primary constructor, they take no part in the data class's
 * equals, hashCode, copy or toString.
 */
package com.renvozo.library.account.analytics

import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import java.util.ArrayList

/**
 * 账户体系页面显示事件属性的封装
 */

data class AccountAccessPage(
        val sceneType: String,
        val screenName: ScreenName?) {

    /**
     *
     * @param sceneType SceneType 页面类型
     * @param screenName ScreenName? 页面名称
     */
    constructor(sceneType: SceneType, screenName: ScreenName?)
            : this(when (sceneType) {
        // The when is exhaustive and has no else branch, so a new SceneType value will not compile
        // until it is given a string here.
        SceneType.FULL_SCREEN -> "full"
        SceneType.HALF_SCREEN -> "half"
        SceneType.AD_HALF_SCREEN -> "activity_pop_up"
    }, screenName)

    private var agreePolicy: Boolean? = null

    private var carrierName: String? = null

    private var firstPage: Boolean? = null

    private var currentPage: ScreenName? = null

    private var loginProcess: Boolean? = null

    private var loginScene: String? = null

    private var elementName: String? = null

    private var loginMethod: String? = null

    private var loginPlatform: String? = null

    fun loginPlatform(loginPlatform: String): AccountAccessPage {
        this.loginPlatform = loginPlatform
        return this
    }

    fun loginMethod(loginMethod: String): AccountAccessPage {
        this.loginMethod = loginMethod
        return this
    }

    fun elementName(elementName: String): AccountAccessPage {
        this.elementName = elementName
        return this
    }

    fun loginScene(loginScene: String?): AccountAccessPage {
        this.loginScene = loginScene
        return this
    }

    fun loginProcess(loginProcess: Boolean): AccountAccessPage {
        this.loginProcess = loginProcess
        return this
    }

    fun currentPage(currentPage: ScreenName?): AccountAccessPage {
        this.currentPage = currentPage
        return this
    }

    fun agreePolicy(agreePolicy: Boolean?): AccountAccessPage {
        this.agreePolicy = agreePolicy
        return this
    }

    fun firstPage(firstPage: Boolean?): AccountAccessPage {
        this.firstPage = firstPage
        return this
    }

    fun carrierName(carrierName: String?): AccountAccessPage {
        this.carrierName = carrierName
        return this
    }

    /**
     * 是否首次进入当前页面，未设置时为 false
     *@return Boolean
     */
    fun isFirstPage(): Boolean {
        // Both null and false give false here, although appendToList leaves out first_page for
        // null and sends it for false.
        var firstPage = firstPage
        if (firstPage == null) {
            firstPage = false
        }
        return firstPage
    }

    /**
     * Appends to the caller's own list and returns that list, not a copy. Strings are skipped when
     * null or empty, and other values only when null. For example, sceneType "half" with
     * screenName SMS and only agreePolicy set adds three entries: screen_type, screen_name and
     * is_agree.
     */
    fun appendToList(commonParams: ArrayList<EventParam.Param>) :ArrayList<EventParam.Param>{
        if (sceneType.isNotEmpty()) commonParams.add(EventParam.Param("screen_type", sceneType))
        screenName?.let { commonParams.add(EventParam.Param("screen_name", it.screenName)) }
        agreePolicy?.let { commonParams.add(EventParam.Param("is_agree", AccountAnalytics.bool2String(it))) }
        currentPage?.let { commonParams.add(EventParam.Param(
                "current_alert", it.screenName)) }
        if (carrierName.isNullOrEmpty().not()) commonParams.add(EventParam.Param("carrier_name", carrierName))
        firstPage?.let { commonParams.add(EventParam.Param("first_page", AccountAnalytics.bool2String(it))) }
        loginProcess?.let { commonParams.add(EventParam.Param("is_login_process", AccountAnalytics.bool2String(it))) }
        if (loginScene.isNullOrEmpty().not()) commonParams.add(EventParam.Param("scenes_enter", loginScene))
        if (elementName.isNullOrEmpty().not()) commonParams.add(EventParam.Param("element_name", elementName))
        if (loginMethod.isNullOrEmpty().not()) commonParams.add(EventParam.Param("login_method", loginMethod))
        //登录平台的特殊判断
        if (loginPlatform.isNullOrEmpty().not()) {
            // The platform value goes through this helper instead of a direct add, so the helper
            // decides the form of its parameter.
            AccountAnalytics.addLoginPlatformParam(commonParams, loginPlatform)
        }
        return commonParams
    }
}
