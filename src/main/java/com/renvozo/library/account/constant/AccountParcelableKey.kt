/*
 * Bundle and Intent key strings shared by the account screens.
 */
package com.renvozo.library.account.constant

/**
 * 声明bundle key
 */
internal object AccountParcelableKey {
    const val KEY_AD_LOGIN_SESSION = "ad_login_session"
    const val KEY_ACCESS = "access"
    const val KEY_CATEGORY = "category"
    const val KEY_CODE = "code"
    const val KEY_EMAIL = "email"
    const val KEY_LOGIN_SESSION = "login_session"
    const val KEY_ZH_MODE = "zh_mode"
    const val KEY_COUNTRY = "country"
    const val KEY_PROVINCE = "province"
    const val KEY_CITY = "city"
    const val KEY_ADDRESS = "address"
    const val KEY_PHONE = "phone"
    const val KEY_PHONE_CC = "phone_cc"
    /**
     * The stored key is "reload_web_view", so code that reads the value must use this constant
     * rather than a literal matching its name.
     */
    const val KEY_RELOAD = "reload_web_view"
    /**
     * Unlike most keys here, the value is camel-cased "UiMode"; Bundle keys are case-sensitive.
     */
    const val KEY_BIND_UI_MODE = "UiMode"
    /**
     * The value is "bind_data", not "login_data"; the writer and the reader must both use this
     * constant.
     */
    const val KEY_LOGIN_DATA = "bind_data"
    const val KEY_IS_VERIFY = "bind_is_verify"
    const val KEY_FIRST_PAGE = "first_page"
    const val KEY_CHINA_ONLY = "china_only"
    const val KEY_SCENE_TYPE = "scene_type"
    /**
     * The value is camel-cased "operatorName", unlike the snake-case keys around it.
     */
    const val KEY_OPERATOR_NAME = "operatorName"
    const val KEY_IS_UNDER_REVIEW = "is_under_review"
    const val KEY_HANDLE_CODE = "handle_code"
    const val KEY_SHOW_KEYBOARD = "show_keyboard"
    const val KEY_TYPE = "type"
    const val KEY_NEXT_INTENT = "next_intent"
    const val KEY_ASSOC_PHONE_CC = "assoc_phone_cc"
    const val KEY_ASSOC_PHONE = "assoc_phone"
    const val KEY_ASSOC_UID = "assoc_uid"
    const val KEY_ACCOUNT_NOTICE_CODE = "account_notice_code"
    const val KEY_SHOW_UNBIND_OLD_PHONE = "show_unbind_old_phone"
    const val KEY_REAL_PERSON_AUTH_PARAMS = "real_person_auth_params"
    const val KEY_MARGIN = "margin"
    const val KEY_DATA = "data"
    const val KEY_PLACE = "place"
    /**
     * The value is "back_enabled", which differs from the constant's name.
     */
    const val KEY_CAN_GO_BACK = "back_enabled"
    const val KEY_JS_SCRIPT = "js_script"

    const val KEY_ONLY_SHOW_VIP = "only_show_vip"

    /**
     * The value contains a capital A ("click_Agree"), so a lower-case literal would not match it.
     */
    const val KEY_CLICK_AGREE = "click_Agree"

    const val KEY_CLICK_BLANK = "click_blank"

    const val KEY_CLICK_CHECK_BOX = "click_check_box"

    const val KEY_EDITABLE = "editable"

    const val KEY_PAGE = "page"
}
