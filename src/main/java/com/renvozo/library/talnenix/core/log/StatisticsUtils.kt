/*
 * Holds the event-name and parameter-key constants for purchase-flow tracking, and turns each call
 * from the payment, half-window and dialog code into one string map posted as an analytics event.
 * Every builder method ends in the private postEventData. That method adds the add-on and channel
 * flags for listed event ids, logs the event, hands it to each registered callback and then to the
 * service held in sASService. init must run for events to reach a service; before that, or if
 * building the default adapter fails, events still reach the log and callbacks but go no further.
 * pageOpenTime and dataTime are shared state that callers write and talnenixPageLoadTime consumes.
 */
package com.renvozo.library.talnenix.core.log

import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.talnenix.IMTSAnalyticsService
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.EventData
import com.renvozo.library.talnenix.core.config.RuntimeInfo

/**
 * A singleton, so the service, the callback set and the two page timestamps are shared by every
 * caller in the process.
 */
object StatisticsUtils {
    private const val TAG = "Statis"
    private const val ACTION_ANALYTICS_EVENT_POST = "com.renvozo.library.analytics.ACTION_EVENT_POST"
    /**
     * Passed as the eventSource of every event that postEventData hands to the service; the
     * adapter built in init forwards it unchanged to trackEvent.
     */
    private const val EVENT_SOURCE = 1018
    /**
     * Same value as the literal 3 used by talnenixRetry, payResult and payStart.
     */
    private const val EVENT_TYPE = 3
    /**
     * Event type used only by vipCommonDialogEvent, so every dialog event goes out with a
     * different type from the flow events built on EVENT_TYPE.
     */
    private const val EVENT_DIALOG_TYPE = 1
    /**
     * Sentinel for the Int arguments of vipCommonDialogEvent: a value equal to it omits the key. A
     * real value of -1 therefore cannot be reported through those arguments.
     */
    const val INVALID_INT_PARAM_VALUE = -1

    //add_on_popup_exp 预付费套加购弹窗无订阅|订阅曝光，这
    const val KEY_ADD_ON_POPUP_EXP = "add_on_popup_exp"

    //add_on_popup_click 预付费套加购弹窗无订阅|订阅点击时，这个
    const val KEY_ADD_ON_POPUP_CLICK = "add_on_popup_click"

    /**
     * 错误码
     */
    const val KEY_SHOPPING_CART_SAVE_FAIL_CODE = "10000"

    //加入购物车
    const val KEY_SHOPPING_CART_SAVE = "vip_shopping_cart_save"

    //加入购物车失败
    const val KEY_SHOPPING_CART_SAVE_FAIL = "vip_shopping_cart_save_fail"

    //加入购物车成功
    const val KEY_SHOPPING_CART_SAVE_SUCCESS = "vip_shopping_cart_save_success"

    //半屏弹窗曝光
    const val KEY_VIP_HALFWINDOW_EXP = "vip_halfwindow_exp"

    //半屏关闭
    const val KEY_VIP_HALFWINDOW_CLOSE = "vip_halfwindow_close"

    //半屏各档位价格浮层曝光
    const val KEY_VIP_HALFWINDOW_PRICE_EXP = "vip_halfwindow_price_exp"

    //半屏各档位价格浮层点击
    const val KEY_VIP_HALFWINDOW_PRICE_CLICK = "vip_halfwindow_price_click"

    //半屏支付点击
    const val KEY_VIP_HALFWINDOW_PAY_CLICK = "vip_halfwindow_pay_click"

    //半屏支付成功
    const val KEY_VIP_HALFWINDOW_PAY_SUCCESS = "vip_halfwindow_pay_success"

    //半屏支付失败
    const val KEY_VIP_HALFWINDOW_PAY_FAILED = "vip_halfwindow_pay_failed"

    //半屏支付触发
    const val KEY_VIP_HALFWINDOW_PAY_TOUCHOFF = "vip_halfwindow_pay_touchoff"

    //半屏 Tab点击(美币&vip
    const val KEY_VIP_HALFWINDOW_TAB_CLICK = "vip_halfwindow_tab_click"
    /**
     * Parameter key meant to go with KEY_VIP_HALFWINDOW_TAB_CLICK, paired with the two value
     * constants below; this object does not attach it itself.
     */
    const val KEY_VIP_HALFWINDOW_TAB_CLICK_TAB = "tab"
    const val KEY_VIP_HALFWINDOW_TAB_CLICK_TAB_VIP = "vip"
    const val KEY_VIP_HALFWINDOW_TAB_CLICK_TAB_BEAUTY_BEANS = "beauty_beans"

    //半屏以换代订
    const val KEY_VIP_HALFWINDOW_EXCHANGE_CLICK = "vip_halfwindow_exchange_click"

    //半屏支付渠道点击
    const val KEY_VIP_PAY_CHANNEL_CLICK = "vip_pay_channel_click"

    //半屏视觉ICON点击
    const val KEY_VIP_HALFWINDOW_BANNER_CLICK = "vip_halfwindow_banner_click"

    //半屏视觉ICON曝光
    const val KEY_VIP_HALFWINDOW_BANNER_EXP = "vip_halfwindow_banner_exp"

    //半屏美币余额
    const val KEY_VIP_HALFWINDOW_ACCOUNT_LOGINUP = "vip_halfwindow_account_loginup"

    const val KEY_VIP_HALFWINDOW_AGREEMENT_CLICK = "vip_halfwindow_agreement_click"
    const val KEY_VIP_HALFWINDOW_AGREEMENT_POP_CLICK = "vip_halfwindow_agreement_pop_click"
    const val KEY_VIP_HALFWINDOW_AGREEMENT_POP_EXP = "vip_halfwindow_agreement_pop_exp"
    const val KEY_VIP_HALFWINDOW_STUDENT_OFFER_CLICK = "vip_halfwindow_student_offer_click"

    //半屏进入美币购买入口(进入V页-半屏）
    const val KEY_HALFWINDOW_RECHARGE_TYPE_CLICK = "vip_halfwindow_recharge_type_click"
    /**
     * Value strings for the recharge-type click; they are plain digits and are sent as given.
     */
    const val KEY_HALFWINDOW_RECHARGE_TYPE_CLICK_TYPE_1 = "1"
    const val KEY_HALFWINDOW_RECHARGE_TYPE_CLICK_TYPE_2 = "2"

    //进入美币购买入口(进入新美币页-半屏)
    const val KEY_HALFWINDOW_BEAUTY_BEANS_PRICE_CLICK = "vip_halfwindow_beauty_beans_price_click"
    const val KEY_HALFWINDOW_BEAUTY_BEANS_PRICE_EXP = "vip_halfwindow_beauty_beans_price_exp"

    //支付成功去生成
    const val KEY_VIP_PAY_TOUCHOFF = "vip_pay_touchoff"

    //点击开屏页红包弹窗
    const val KEY_RED_ENVELOPE_POP_CLICK = "red_envelope_pop_click"

    //开屏页红包
    const val KEY_RED_ENVELOPE_POP_EXP = "red_envelope_pop_exp"

    //开屏页红包触发类型 领取
    const val KEY_PARAMETER_RED_ENVELOPE_POP_CLICK_TYPE_RECEIVE = "receive"

    //开屏页红包触发类型 关闭
    const val KEY_PARAMETER_RED_ENVELOPE_POP_CLICK_TYPE_CLOSE = "close"

    //半屏续订点击
    const val KEY_VIP_HALFWINDOW_RENEW_CLICK = "vip_halfwindow_renew_click"

    //半屏恢复购买点击
    const val KEY_VIP_HALFWINDOW_RESUME_CLICK = "vip_halfwindow_resume_click"

    const val KEY_VIP_PURCHASE_RESUME_GUIDE_CLICK = "vip_purchase_resume_guide_click"
    const val KEY_VIP_PURCHASE_RESUME_GUIDE_SHOW = "vip_purchase_resume_guide_show"

    //APP保活半屏红包
    const val KEY_VIP_RETAIN_HALFWINDOW_CLICK = "vip_retain_halfwindow_click"

    //APP保活半屏红包曝光
    const val KEY_VIP_RETAIN_HALFWINDOW_EXP = "vip_retain_halfwindow_exp"

    //APP保活半屏红点点击类型
    const val VIP_RETAIN_HALFWINDOW_CLICK_BTN = "click_btn"

    //APP保活半屏红点点击类型 兑换
    const val VIP_RETAIN_HALFWINDOW_CLICK_BTN_CANCLE = "cancle"

    //APP保活半屏红点点击类型 购买 跳V页
    const val VIP_RETAIN_HALFWINDOW_CLICK_BTN_BUY = "buy"

    const val KEY_VIRTUAL_CONSUME_HALFWINDOW_CLICK = "virtual_consume_halfwindow_click"
    const val KEY_VIRTUAL_CONSUME_HALFWINDOW_EXP = "virtual_consume_halfwindow_exp"

    //POPULARIZE_TYPE: 1.三张美图 2.1张美图+视频 3.视频
    //美豆商城落地页PV
    const val KEY_VIP_HALFWINDOW_POPULARIZE_EXP = "vip_halfwindow_popularize_exp"
    //美豆商城落地页PV 三张美图
    const val POPULARIZE_TYPE_PICS = "1"
    //美豆商城落地页PV 1张美图+视频
    const val POPULARIZE_TYPE_ONLY_PIC = "2"
    //美豆商城落地页PV 视频
    const val POPULARIZE_TYPE_PIC_VIDEO = "3"

    //美币转订阅弹窗
    const val KEY_VIP_EXCHANGEWINDOW_SHOW = "vip_exchangewindow_show"

    //美币转订阅弹窗点击退出
    const val KEY_VIP_EXCHANGEWINDOW_CLICK = "vip_exchangewindow_click"
    /**
     * Candidate values for click_type, the parameter that vipExchangeWindowClick attaches without
     * checking it against these.
     */
    const val VIP_EXCHANGEWINDOW_CLICK_TYPE_CLOSE = "0"
    const val VIP_EXCHANGEWINDOW_CLICK_TYPE_USE = "1"
    const val VIP_EXCHANGEWINDOW_CLICK_TYPE_CHANGE_USER = "2"

    const val KEY_VIP_EXCHANGE_ENTER = "vip_exchange_enter"
    const val KEY_VIP_EXCHANGE_SUBMIT = "vip_exchange_submit"
    const val KEY_VIP_EXCHANGE_SUCCESS = "vip_exchange_success"

    const val VIP_SOURCE_TYPE_RECHARGE = "3"

    //续订管理套餐点击
    const val KEY_RENEWAL_MANAGEMENTPLAN_CLICK = "renewal_managementplan_click"

    //sdk未初始化
    const val KEY_SUB_SDK_NOT_INIT = "talnenix_sdk_not_init"

    //加购弹窗
    const val KEY_VIP_ADD_ON_RETENTION_POP_EXP = "vip_add_on_retention_pop_exp"

    //点击加购弹窗
    const val KEY_VIP_ADD_ON_RETENTION_POP_CLICK = "vip_add_on_retention_pop_click"

    const val KEY_VIP_ADD_ON_PRODUCT_EXP = "vip_add_on_product_exp"
    const val KEY_VIP_ADD_ON_PRODUCT_CLICK = "vip_add_on_product_click"
    /**
     * Parameter keys for event maps. vipCommonDialogEvent writes touch_type, location, sub_period,
     * product_type, source, subscription_promotion_type, material_id, model_id, function_id,
     * product_id, activity and business_trace_id from this block. This object does not write the
     * other keys.
     */
    const val KEY_PARAMETER_PRICE = "price"
    const val KEY_PARAMETER_APP_ID = "app_id"
    const val KEY_PARAMETER_VERSION = "version"
    const val KEY_PARAMETER_POSITION_ID = "position_id"
    const val KEY_PARAMETER_LOCATION = "location"
    const val KEY_PARAMETER_MODEL_ID = "model_id"
    const val KEY_PARAMETER_MATERIAL_ID = "material_id"
    const val KEY_PARAMETER_SUB_PERIOD = "sub_period"
    const val KEY_PARAMETER_PRODUCT_TYPE = "product_type"
    const val KEY_PARAMETER_SOURCE = "source"
    const val KEY_PARAMETER_TOUCH_TYPE = "touch_type"

    const val KEY_PARAMETER_MONEY_UNIT = "money_unit"
    /**
     * The key actually sent is subscription_promotion_type, so consumers must match that string
     * and not the constant's name.
     */
    const val KEY_PARAMETER_PROMOTION_TYPE = "subscription_promotion_type"
    const val KEY_PARAMETER_ACTIVITY = "activity"
    const val KEY_PARAMETER_FUNCTION_ID = "function_id"
    /**
     * Several methods below also write business_trace_id as a literal instead of using this
     * constant; both spellings produce the same key.
     */
    const val KEY_PARAMETER_BUSINESS_TRACE_ID = "business_trace_id"
    const val KEY_PARAMETER_BUSINESS_BIZCODE = "bizcode"
    const val KEY_PARAMETER_BUSINESS_IDENTIFICATION = "identification"
    const val KEY_PARAMETER_ORDER_ID = "order_id"
    const val KEY_PARAMETER_PRODUCT_ID = "product_id"
    const val KEY_PARAMETER_PRODUCT_ENTRANCE_TYPE = "product_entrance_type"
    const val KEY_PARAMETER_SUB_ID = "sub_id"
    const val KEY_PARAMETER_TRANSFER_ID = "transfer_id"
    const val KEY_PARAMETER_UI_GUIDING_BANNER = "ui_guiding_banner"
    const val KEY_PARAMETER_HALF_WINDOW_TYPE = "half_window_type"
    const val KEY_PARAMETER_IS_RETAIN = "is_retain"

    /**
     * 不同类型半屏区别
     */
    const val HALF_WINDOW_TYPE_0 = "0"
    const val HALF_WINDOW_TYPE_1 = "1"
    const val HALF_WINDOW_TYPE_2 = "2"
    const val HALF_WINDOW_TYPE_3 = "3"
    const val HALF_WINDOW_TYPE_4 = "4"
    const val HALF_WINDOW_TYPE_5 = "5"
    /**
     * These aliases share their strings with the numbered constants above, so either name sends
     * the same half_window_type value.
     */
    const val HALF_WINDOW_TYPE_SUB_WINDOW = HALF_WINDOW_TYPE_0//微订阅营销底窗/主动开通营销底窗/兑换券营销底窗
    const val HALF_WINDOW_TYPE_STRATEGY_WINDOW = HALF_WINDOW_TYPE_1//导入营销底窗/主动开通营销底窗/兑换券营销底窗
    const val HALF_WINDOW_TYPE_MD_WINDOW = HALF_WINDOW_TYPE_2//半屏-美币
    const val HALF_WINDOW_TYPE_BUY_WINDOW = HALF_WINDOW_TYPE_3//新购买弹窗
    const val HALF_WINDOW_TYPE_MY_WINDOW = HALF_WINDOW_TYPE_4//半屏-我的
    const val HALF_WINDOW_TYPE_SUB_PAGE = HALF_WINDOW_TYPE_5//弹窗-升级

    //半屏入口半屏曝光
    const val KEY_VIP_HALFWINDOW_FEATURE_PRICE = "vip_halfwindow_feature_pricing_click"

    //半屏我的美币曝光
    const val KEY_VIP_HALFWINDOW_SALES_BANNER_EXP = "vip_halfwindow_sales_banner_exp"

    //半屏我的美币点击
    const val KEY_VIP_HALFWINDOW_SALES_BANNER_CLICK = "vip_halfwindow_sales_banner_click"

    //半屏官网客服点击
    const val KEY_VIP_HALFWINDOW_CONTACT_US_CLICK = "vip_halfwindow_contact_us_click"

    //半屏自动续费小贴士点击
    const val KEY_VIP_HALFWINDOW_AUTO_RENEWAL_TIPS_CLICK = "vip_halfwindow_auto_renewal_tips_click"

    //半屏隐私条款点击
    const val KEY_VIP_HALFWINDOW_PRIVACY_CLAUSE_CLICK = "vip_halfwindow_privacy_clause_click"

    //半屏会员协议点击
    const val KEY_VIP_HALFWINDOW_PROTOCOL_CLICK = "vip_halfwindow_protocol_click"

    //半屏美币板块会员权益点击
    const val KEY_VIP_HALFWINDOW_ALL_MEMBERSHIP_BENEFITS_CLICK =
        "vip_halfwindow_all_membership_benefits_click"

    //半屏我的美币余额点击
    const val KEY_VIP_HALFWINDOW_BEAUTY_BEANS_BALANCE_CLICK =
        "vip_halfwindow_beauty_beans_balance_click"

    //半屏找朋友购买点击
    const val KEY_VIP_HALFWINDOW_FRIEND_BUY_CLICK = "vip_halfwindow_friend_buy_click"

    //半屏订阅板块会员权益点击
    const val KEY_VIP_HALFWINDOW_CURRENT_USED_BENEFITS_CLICK =
        "vip_halfwindow_current_used_benefits_click"

    //半屏多端一账号点击
    const val KEY_VIP_HALFWINDOW_DUO_PLAN_CLICK = "vip_halfwindow_duo_plan_click"

    //半屏权益板块升级会员点击
    const val KEY_VIP_UPGRADE_MEMBERSHIP_CLICK = "vip_upgrade_membership_click"

    //半屏升级会员分项弹窗点击
    const val KEY_VIP_UPGRADE_MEMBERSHIP_LEVEL_SUBITEM_CLICK =
        "vip_upgrade_membership_level_subitem_click"

    //半屏升级会员弹窗关闭
    const val KEY_VIP_UPGRADE_MEMBERSHIP_HALFWINDOW_CLOSE =
        "vip_upgrade_membership_halfwindow_close"

    //半屏退出
    const val KEY_VIP_HALFWINDOW_EXIT = "vip_halfwindow_exit"

    //半屏-浏览支付页面
    private const val KEY_SUB_PAY_START = "talnenix_pay_start"

    //半屏-支付取消
    const val KEY_SUB_PAY_CANCEL = "talnenix_pay_cancel"

    //半屏-支付失败
    const val KEY_SUB_PAY_FAILED = "talnenix_pay_failed"

    //半屏-支付成功
    const val KEY_SUB_PAY_SUCCESS = "talnenix_pay_success"

    //半屏-支付结果未知
    const val KEY_SUB_PROGRESS_CHECK_RETRY = "talnenix_progress_check_retry"

    //半屏-开通后回调（不一定是满血回调）
    const val KEY_SUB_PAY_BUTTON_CALLBACK = "talnenix_pay_button_callback"

    //首购用户触发支付
    const val KEY_SUB_COMMAND_REQUEST = "talnenix_command_request"

    //半屏-界面展示时间
    const val KEY_SUB_FLOW_TIME = "talnenix_flow_time"

    //半屏-页面加载首屏时间
    const val KEY_SUB_PAGE_LOAD_TIME = "talnenix_page_load_time"

    //半屏-使用激活码兑换
    const val KEY_SUB_USE_REDEEM_CODE = "talnenix_use_redeem_code"

    //半屏-获取状态
    const val KEY_SUB_GET_VC_BALANCE = "talnenix_get_vc_balance"

    const val KEY_SUB_LIST_BY_IDS = "talnenix_list_by_ids"

    const val KEY_SUB_URL_LIST_BY_THIRD_IDS = "talnenix_list_by_third_ids"

    //半屏-套餐列表失败
    const val KEY_SUB_LIST_PRODUCTS = "talnenix_list_products"

    //半屏-异常
    const val KEY_SUB_EXCEPTION = "talnenix_exception"

    //异常类型-下单失败
    const val KEY_SUB_EXCEPTION_TYPE_SERVER_EXCEPTION = "4"

    //异常类型-套餐列表为空
    const val KEY_SUB_EXCEPTION_TYPE_PRODUCT_LIST_EXCEPTION = "3"

    //异常类型-配置KEY不存在
    const val KEY_SUB_EXCEPTION_TYPE_CONFIG_KEY_EXCEPTION = "2"

    //异常类型-获取配置文件失败
    const val KEY_SUB_EXCEPTION_TYPE_GET_CONFIG_EXCEPTION = "1"

    //异常类型-获取transaction Id 失败
    const val KEY_SUB_EXCEPTION_TYPE_GETTRANID_EXCEPTION = "5"

    //异常类型-sdk未从questUid
    const val KEY_SUB_EXCEPTION_TYPE_UID_EXCEPTION = "6"

    //异常类型-sdk未从初始化
    const val KEY_SUB_EXCEPTION_TYPE_SDK_NOT_INIT = "7"

    //半屏-谷歌支付初始化
    private const val KEY_SUB_GOOGLE_PAY_INIT_FAILED = "talnenix_google_pay_init_failed"

    //半屏-谷歌支付非成功回调微订阅参数收集
    private const val KEY_SUB_GOOGLE_PAY_START = "talnenix_google_pay_start"

    const val KEY_SUB_GOOGLE_PAY_INIT = "talnenix_google_pay_init"
    const val KEY_SUB_GOOGLE_PAY_CANCEL = "talnenix_google_pay_cancel"
    const val KEY_SUB_GOOGLE_PAY_FAILED = "talnenix_google_pay_failed"
    const val KEY_SUB_GOOGLE_PAY_SUCCESS = "talnenix_google_pay_success"
    const val KEY_SUB_GOOGLE_PAY_OTHER = "talnenix_google_pay_failed"
    const val KEY_SUB_GOOGLE_REVOKE = "talnenix_google_revoke"
    const val KEY_SUB_GOOGLE_RENEW_LEVEL = "talnenix_google_renew_level"
    const val KEY_SUB_LIST_CONTRACT = "talnenix_list_contract"
    const val KEY_SUB_MY_RE_CHARGE = "talnenix_my_re_charge"
    const val KEY_SUB_MY_CONSUME = "talnenix_my_consume"
    const val KEY_SUB_MD_CONSUME = "talnenix_md_consume"
    const val KEY_SUB_MD_RE_CHARGE = "talnenix_md_re_charge"
    const val KEY_SUB_DEVICE_CHANGE = "talnenix_device_change"
    const val KEY_SUB_RELIEVE_CONTRACT = "talnenix_relieve_contract"
    const val KEY_SUB_CHECK_STATUS = "talnenix_check_status"
    const val KEY_SUB_UN_SIGN = "talnenix_un_sign"
    const val KEY_VIP_PAY_SWITCH_CHANGE = "vip_promotion_switch_change"
    const val KEY_SUB_RETENTION_JUDGE = "talnenix_retention_judge"
    const val KEY_SUB_RETENTION_RECEIVE = "talnenix_retention_receive"
    const val KEY_SUB_FUNCTION_STRATEGY_FREE = "talnenix_get_function_strategy_free"
    const val KEY_SUB_FUNCTION_USER_CHECK = "talnenix_function_user_check"
    const val KEY_SUB_FUNCTION_USER_CONSUME = "talnenix_function_user_consume"
    const val KEY_SUB_FUNCTION_PRICE_GET = "talnenix_function_price_get"
    const val KEY_SUB_USER_LOGIN_VIP_CHECK = "talnenix_user_login_vip_check"
    const val KEY_SUB_USER_REPEAT_PURCHASE_POPUP = "talnenix_user_repeat_purchase_popup"
    const val KEY_SUB_TRANSACTION_TRANSFER_DATA = "talnenix_transaction_transfer_data"

    const val KEY_SUB_GET_CONFIG_SUCCESS = "talnenix_get_app_config_success"
    const val KEY_SUB_GET_CONFIG_FAILED = "talnenix_get_app_config_failed"

    //状态
    const val KEY_STATUS_ALL = "0"
    /**
     * Values for the status parameter. talnenixExceptionEvent and talnenixProductList default to
     * KEY_STATUS_EXCEPTION when no status is given.
     */
    const val KEY_STATUS_EXCEPTION = "1"

    //是否时H5
    const val KEY_SUB_CALLER_H5 = "1"
    /**
     * Values for the callerType argument of talnenixProductList, sent as the caller parameter.
     */
    const val KEY_SUB_CALLER_SDK = "0"

    const val KEY_SUB_GET_REDEEM_PREFIX = "talnenix_get_redeem_prefix"
    const val KEY_SUB_GET_VC_SETTLEMENT = "talnenix_get_vc_settlement"
    const val KEY_SUB_GET_VIP_INFO = "talnenix_get_vip_info"
    const val KEY_SUB_GET_APP_CONFIG_ALL = "talnenix_get_app_config_all"
    const val KEY_SUB_GET_APP_CONFIG_SOME = "talnenix_get_app_config_some"
    const val KEY_SUB_GET_VALID_CONTRACT = "talnenix_get_valid_contract"
    const val KEY_SUB_GET_BUY_VIP_HISTORY = "talnenix_get_buy_vip_history"
    const val KEY_SUB_MD_ENTRANCE_BY_BIZ_CODE = "talnenix_md_entrance_by_biz_code"
    const val KEY_SUB_NEW_ENTRANCE_BY_BIZ_CODE = "talnenix_new_entrance_by_biz_code"
    const val KEY_SUB_ENTRANCE_POPUP = "talnenix_entrance_popup"
    const val KEY_SUB_GET_CREATE_TRADE = "talnenix_get_create_trade"
    const val KEY_SUB_GET_TRANSACTION_ID = "talnenix_get_transaction_id"
    const val KEY_SUB_GET_ALL_VALID_CONTRACT = "talnenix_get_all_valid_contract"
    const val KEY_SUB_MD_PAY_BY_SCART = "talnenix_md_pay_by_scart"
    const val KEY_SUB_GET_RIGHTS_INFO = "talnenix_get_rights_info"
    const val KEY_SUB_RIGHTS_LIST = "talnenix_rights_list"
    const val KEY_SUB_GET_PRODUCT_LEVEL_UP_EXPLAIN = "talnenix_get_product_level_up_explain"
    const val KEY_SUB_GET_ENTRANCE_BANNER_LIST_BY_GROUP =
        "talnenix_get_entrance_banner_list_by_group"
    const val KEY_SUB_GET_VIP_INFO_BY_GROUP = "talnenix_get_vip_info_by_group"
    const val KEY_SUB_GET_VIP_INFO_BY_ENTRANCE = "talnenix_get_vip_info_by_entrance"
    const val KEY_SUB_ENTRANCE_PRODUCTS = "talnenix_entrance_products"
    const val KEY_SUB_ENTRANCE_PRODUCTS_GROUP = "talnenix_entrance_products_group"
    const val KEY_SUB_ENTRANCE_LIST = "talnenix_entrance_list"
    const val KEY_SUB_ENTRANCE_CATEGORY_CONFIG_LIST_BY_GROUP =
        "talnenix_entrance_category_config_list_by_group"
    const val KEY_SUB_GET_ENTRANCE_CATEGORY_LIST_BY_GROUP =
        "talnenix_get_entrance_category_list_by_group"
    const val KEY_SUB_ENTRANCE_PRODUCTS_BY_FUNCTION = "talnenix_entrance_products_by_function"
    const val KEY_SUB_ENTRANCE_PRODUCTS_BY_BIZ_CODE = "talnenix_entrance_products_by_biz_code"
    const val KEY_SUB_MD_MATERIAL_PRICE = "talnenix_md_material_price"
    const val KEY_SUB_MY_MATERIAL_PRICE = "talnenix_my_material_price"
    const val KEY_SUB_GET_VALID_CONTRACT_BY_GROUP = "talnenix_get_valid_contract_by_group"
    const val KEY_SUB_CERTIFIED_STUDENT = "talnenix_certified_student"
    const val KEY_SUB_CHECK_PRODUCT = "talnenix_check_product"
    const val KEY_SUB_CHECK_STUDENT = "talnenix_check_student"
    const val KEY_SUB_QUERY_ACCOUNT_BALANCE = "talnenix_query_account_balance"
    const val KEY_SUB_USER_CONTRACT = "talnenix_user_contract"
    const val KEY_SUB_GET_MARKETING_MODULE = "talnenix_get_marketing_module"
    const val KEY_SUB_GET_GIDS = "talnenix_get_gids"
    const val KEY_SUB_ENTRANCE_POPUP_CONFIG = "talnenix_entrance_popup_config"
    const val KEY_SUB_BANNER_BY_BIZ_CODE = "talnenix_banner_by_biz_code"
    const val KEY_SUB_GET_MD_BALANCE = "talnenix_get_md_balance"

    const val KEY_VIP_TERMINATION_RETENTION_POP_EXP = "vip_termination_retention_pop_exp"
    const val KEY_VIP_TERMINATION_RETENTION_POP_CLICK = "vip_termination_retention_pop_click"
    const val KEY_VIP_TERMINATION_RETENTION_SECOND_POP_EXP = "vip_termination_retention_second_pop_exp"
    const val KEY_VIP_TERMINATION_RETENTION_SECOND_POP_CLICK = "vip_termination_retention_second_pop_click"
    const val KEY_VIP_RETENTION_POP_EXP = "vip_retention_pop_exp"
    const val KEY_VIP_RETENTION_POP_CLICK = "vip_retention_pop_click"
    const val KEY_VIP_SPECIAL_OFFER_POP_EXP = "vip_special_offer_pop_exp"
    const val KEY_VIP_SPECIAL_OFFER_POP_CLICK = "vip_special_offer_pop_click"

    const val KEY_VIP_SHOPPING_CART_EXP = "vip_shopping_cart_exp"
    const val KEY_VIP_SHOPPING_CART_ITEM_EXP = "vip_shopping_cart_items_exp"
    const val KEY_VIP_SHOPPING_CART_CLOSE = "vip_shopping_cart_close"
    const val KEY_VIP_SHOPPING_CART_RECHARGE = "vip_shopping_cart_recharge"
    const val KEY_VIP_PAY_SUB_ORDER_REPEAT_CLICK = "vip_pay_sub_order_repeat_click"

    const val KEY_RECHARGE_HALFWINDOW_PRICE_EXP = "vip_recharge_halfwindow_price_exp"
    const val KEY_RECHARGE_HALFWINDOW_PRICE_CLICK = "vip_recharge_halfwindow_price_click"

    const val KEY_RENEWAL_MANAGEMENT_PLAN_EXP = "renewal_management_plan_exp"

    private const val KEY_EVENT_NAME = "KEY_LOG_EVENT_ID"
    private const val KEY_EVENT_SOURCE = "KEY_LOG_EVENT_SOURCE"
    private const val KEY_EVENT_TYPE = "KEY_LOG_EVENT_TYPE"
    private const val KEY_EVENT_PARAMS = "KEY_LOG_EVENT_PARAMS"

    //有谷歌支付流程的业务添加 is_google 参数
    private val IS_GOOGLE_EVENT_IDS = setOf(
        KEY_VIP_HALFWINDOW_EXP,
        KEY_VIP_HALFWINDOW_PAY_CLICK,
        KEY_VIP_HALFWINDOW_PAY_SUCCESS,
        KEY_VIP_HALFWINDOW_PAY_FAILED,
        KEY_VIP_HALFWINDOW_PAY_TOUCHOFF,
        KEY_VIP_HALFWINDOW_PRICE_EXP,
        KEY_VIP_HALFWINDOW_PRICE_CLICK,
        KEY_VIP_PAY_CHANNEL_CLICK,
        KEY_VIRTUAL_CONSUME_HALFWINDOW_EXP,
        KEY_VIRTUAL_CONSUME_HALFWINDOW_CLICK,
        KEY_VIP_PAY_SWITCH_CHANGE,
        KEY_VIP_RETAIN_HALFWINDOW_CLICK,
        KEY_VIP_RETAIN_HALFWINDOW_EXP,
        KEY_ADD_ON_POPUP_EXP,
        KEY_ADD_ON_POPUP_CLICK,
    )

    //有加购信息的业务添加 is_add_on 参数
    private val ADD_ON_FLAG_EVENT_IDS = setOf(
        KEY_VIP_HALFWINDOW_EXP,
        KEY_VIP_HALFWINDOW_PAY_CLICK,
        KEY_VIP_HALFWINDOW_PAY_SUCCESS,
        KEY_VIP_HALFWINDOW_PAY_FAILED,
        KEY_VIP_HALFWINDOW_PAY_TOUCHOFF,
        KEY_VIP_HALFWINDOW_PRICE_EXP,
        KEY_VIP_HALFWINDOW_PRICE_CLICK,
        KEY_VIP_RETAIN_HALFWINDOW_EXP,
        KEY_VIP_RETAIN_HALFWINDOW_CLICK,
    )

    /**
     * talnenix private 使用
     */
    @Volatile
    private var sASService: IMTSAnalyticsService? = null
    /**
     * Read-only view of the service set by init. It returns null until init has stored a service.
     */
    val mTSAnalyticsService: IMTSAnalyticsService?
        get() = sASService

    /**
     * Zero means "not recorded". talnenixPageLoadTime reports only when both are non-zero and resets
     * both to 0 afterwards.
     */
    var pageOpenTime = 0L
    /**
     * The stamps are subtracted directly from each other and from renderTime, so callers must take
     * all three from the same clock.
     */
    var dataTime = 0L

    /**
     * Ordered set of listeners: each event reaches every callback in the order it was first added,
     * and adding the same callback again keeps a single entry.
     */
    private val eventCallbackList: LinkedHashSet<TalneNix.TalneNixEventCallback> = LinkedHashSet()

    /**
     * param 事件 可参见IMTSAnalyticsService的参数
     */
    private fun postEventData(
        eventId: String,
        eventType: Int,
        eventParams: HashMap<String, String>
    ) {
        // is_add_on copies add_on_selected when the caller supplied it and falls back to "0";
        // putIfAbsent keeps an is_add_on the caller set itself. Example: {add_on_selected=1} on
        // vip_halfwindow_exp gains is_add_on=1, while an event id outside the set gets nothing.
        if (ADD_ON_FLAG_EVENT_IDS.contains(eventId)) {
            eventParams.putIfAbsent("is_add_on", eventParams["add_on_selected"] ?: "0")
        }

        // Only the price-click event also gets add_product_status, taken from the same source with
        // the same default, so it carries both keys with one value.
        if (eventId == KEY_VIP_HALFWINDOW_PRICE_CLICK) {
            eventParams.putIfAbsent(
                "add_product_status",
                eventParams["add_on_selected"] ?: "0"
            )
        }

        // Unlike the two flags above this is a plain assignment, so any is_google the caller put
        // in the map is overwritten with the channel check result.
        if (IS_GOOGLE_EVENT_IDS.contains(eventId)) {
            eventParams["is_google"] =
                if (RuntimeInfo.isDomesticGoogleChannel()) "1" else "0"
        }

        // Logged before any delivery, so the log shows the enriched map even when no service is
        // set.
        SSLog.d(TAG, "eventSource = [$EVENT_SOURCE], eventId = [$eventId], eventType = [$eventType], eventParams = [$eventParams]")
        // Callbacks run before the service and receive the same map instance after enrichment. A
        // callback that throws leaves this method before the service is reached.
        for (talneNixEventCallback in eventCallbackList) {
            talneNixEventCallback.onEvent(eventId, eventParams)
        }
        // Reads the volatile field once into a local, so the null check and the call use the same
        // instance even if init replaces the field in between.
        val service = sASService
        if (service != null) {
            // Duration and flags are always 0 here; the adapter built in init can replace the
            // duration with a duration_time parameter.
            service.postEventData(eventId, EVENT_SOURCE, eventType, 0, 0, eventParams)
        } else {
            // Without a service the event ends here after logging and callbacks; nothing is queued
            // or replayed once init runs later.
            SSLog.d(TAG, "as is null")
        }
    }

    /**
     * talnenix 界面启动
     */
    fun init(analyticsService: IMTSAnalyticsService?) {
        // A supplied service is stored and the default adapter is not built. Each call replaces
        // whatever service was set before, including an earlier adapter.
        if (analyticsService != null) {
            sASService = analyticsService
            return
        }
        // With no service given, the block below builds an adapter over Teemo. Any Throwable
        // raised in it is caught and logged, and sASService then keeps its previous value, which
        // is null on a first call.
        try {
            // 当前用了Teemo
            Teemo.isInitialized()
            // Adapter that turns the string map into Teemo params and tracks one event per
            // postEventData call.
            sASService = object : IMTSAnalyticsService {
                override fun postEventData(
                    eventId: String,
                    eventSource: Int,
                    eventType: Int,
                    duration: Long,
                    flags: Int,
                    eventParams: Map<String, String>
                ) {
                    // The array is sized to the map and the loop fills one slot per entry, so no
                    // null slot reaches trackEvent; a map with 3 entries fills indices 0 to 2.
                    val paramSize = eventParams.size
                    val params: Array<EventParam.Param?> = arrayOfNulls(paramSize)
                    var paramIndex = 0
                    // A "duration_time" entry in the params overrides the duration argument. The
                    // entry is still sent as an ordinary param as well. talneNixStartCashier is one
                    // caller that sets it.
                    val newDuration = eventParams["duration_time"]?.toLong() ?: duration

                    // Param order follows the map's iteration order. For the HashMaps built in
                    // this object, that order is not the order in which keys were put.
                    for ((key, value) in eventParams) {
                        params[paramIndex] = EventParam.Param(key, "$value")
                        paramIndex++
                    }
                    // A non-numeric duration_time makes toLong above throw before this call; the
                    // exception is not caught in the adapter and leaves postEventData to its
                    // caller.
                    Teemo.trackEvent(
                        eventType,
                        eventSource,
                        eventId,
                        newDuration,
                        flags,
                        *params
                    )
                }

            }
        } catch (t: Throwable) {
            // A failure only produces a debug log; nothing is rethrown, so a caller cannot tell
            // from init whether a service is now set.
            SSLog.d(TAG, t.toString())
        }
    }

    /**
     * description 记录流程时间相关数据
     */
    fun talneNixStartCashier(eventData: EventData) {
        // Writes into the EventData's own args map, so the keys set here remain in that map after
        // the call.
        val eventParams = eventData.args
        eventParams["code"] = eventData.code.toString()
        eventParams["time"] = System.currentTimeMillis().toString()
        // Carries EventData.time. The Teemo adapter parses it back to Long and tracks it as the
        // event duration, while the entry is also sent as a parameter.
        eventParams["duration_time"] = eventData.time.toString()
        eventParams["sub_data"] = eventData.data
        // error_code and message are added only when code is 1; for any other code they are absent
        // from the event.
        if (eventData.code == 1) {
            eventParams["error_code"] = eventData.error_code
            eventParams["message"] = eventData.message
        }
        // The event id comes from the EventData, so this one method serves whatever id the caller
        // sets.
        postEventData(eventData.event_id, EVENT_TYPE, eventParams)
    }

    fun talnenixExceptionEvent(
        map: HashMap<String, String>,
        exceptionType: String,
        status: String = KEY_STATUS_EXCEPTION
    ) {
        // Overwrites exception_type and status in the caller's map, then posts under the general
        // exception id with event type 1, not EVENT_TYPE.
        map["exception_type"] = exceptionType
        map["status"] = status
        postEventData(KEY_SUB_EXCEPTION, 1, map)
    }

    //支付完成
    fun talnenixFlowTime(
        subStartTime: Long,
        payStartTime: Long,
        payEndTime: Long,
        subEndTime: Long,
        payChannel: String,
        productId: String,
        productType: Int
    ) {
        // subStartTime is not checked, so a zero start gives all_time equal to subEndTime. If any
        // of the other three stamps is 0, nothing is posted.
        if (payStartTime == 0L || payEndTime == 0L || subEndTime == 0L) return
        val eventParams = HashMap<String, String>()
        // Example: subStart 1000, payStart 3000, payEnd 7000, subEnd 9000 gives all_time 8000,
        // pay_time 4000, and sub_time 8000 - 4000 = 4000, the time spent outside payment.
        val allTime = subEndTime - subStartTime
        eventParams["all_time"] = allTime.toString()
        val subTime = allTime - (payEndTime - payStartTime)
        eventParams["sub_time"] = subTime.toString()
        val payTimeLong = payEndTime - payStartTime
        eventParams["pay_time"] = payTimeLong.toString()
        //支付方式
        eventParams["pay_channel"] = payChannel
        eventParams["product_id"] = productId
        // Numbers go out as decimal strings, because the map only holds strings.
        eventParams["product_type"] = productType.toString()
        postEventData(KEY_SUB_FLOW_TIME, EVENT_TYPE, eventParams)
    }

    //首屏加载时间(流程内收集)
    fun talnenixPageLoadTime(pageType: String, renderTime: Long) {
        // Only renderTime is an argument; the other two stamps come from the shared fields. If any
        // of the three is 0 the method returns without clearing the fields, so earlier stamps wait
        // for a later call.
        if (pageOpenTime == 0L || dataTime == 0L || renderTime == 0L) return
        val eventParams = HashMap<String, String>()
        // Example: pageOpenTime 1000, dataTime 1600, renderTime 2000 gives all_time 1000,
        // page_render_time 400 and data_fetch_time 600. The last two always add up to all_time.
        val allTime = renderTime - pageOpenTime
        eventParams["all_time"] = allTime.toString()
        val pageRenderTime = renderTime - dataTime
        eventParams["page_render_time"] = pageRenderTime.toString()
        val requestTime = dataTime - pageOpenTime
        eventParams["data_fetch_time"] = requestTime.toString()
        //界面类型
        eventParams["page_type"] = pageType
        // Cleared before posting, so a second render report for the same page opening fails the
        // guard above until both stamps are set again.
        pageOpenTime = 0L
        dataTime = 0L
        postEventData(KEY_SUB_PAGE_LOAD_TIME, EVENT_TYPE, eventParams)
    }

    /**
     * description
     * 异常-套餐列表，按入口区分（caller、window_type、code）
     * 异常类型见 KEY_SUB_EXCEPTION_TYPE_*
     **/
    fun talnenixProductList(
        appID: String,
        cfKey: String,
        callerType: String,
        windowType: String,
        traceId: String,
        code: String,
        status: String = KEY_STATUS_EXCEPTION
    ) {
        // Each argument goes under its own snake-case key as given; empty strings are sent as
        // empty values, not dropped.
        val eventParams = HashMap<String, String>()
        eventParams["app_id"] = appID
        eventParams["cf_key"] = cfKey
        eventParams["caller"] = callerType
        eventParams["code"] = code
        eventParams["window_type"] = windowType
        eventParams["business_trace_id"] = traceId
        // Reaches the service under KEY_SUB_EXCEPTION with exception_type "3", not under a
        // product-list event id.
        talnenixExceptionEvent(eventParams, KEY_SUB_EXCEPTION_TYPE_PRODUCT_LIST_EXCEPTION, status)
    }

    //支付状态未知后去重试
    fun talnenixRetry(payChannel: String, productId: String, productType: Int, traceId: String) {
        val eventParams = HashMap<String, String>()
        eventParams["pay_channel"] = payChannel
        eventParams["product_id"] = productId
        eventParams["product_type"] = productType.toString()
        eventParams["business_trace_id"] = traceId
        // Posted under the progress-check-retry id with a fresh map, so nothing from the caller is
        // changed.
        postEventData(KEY_SUB_PROGRESS_CHECK_RETRY, 3, eventParams)
    }

    //sdk未从初始化
    fun talnenixSdkNotInitEvent(path: String) {
        // One map is posted twice, first under the not-init id and then as a general exception, so
        // consumers of exception events see this case too. Neither id is in the flag sets, so
        // postEventData adds nothing between the two posts.
        val eventParams = HashMap<String, String>()
        eventParams["path"] = path
        eventParams["exception_type"] = KEY_SUB_EXCEPTION_TYPE_SDK_NOT_INIT
        eventParams["status"] = KEY_STATUS_EXCEPTION
        postEventData(KEY_SUB_SDK_NOT_INIT, 1, eventParams)
        postEventData(KEY_SUB_EXCEPTION, 1, eventParams)
    }

    fun payResult(
        eventId: String,
        orderId: String,
        orderType: String,
        type: Int,
        message: String,
        errorCode: Int? = null,
        traceId: String
    ) {
        val eventParams = HashMap<String, String>()
        eventParams["business_trace_id"] = traceId
        // This method uses orderId and errorCode in camel case, not the snake-case
        // KEY_PARAMETER_ORDER_ID, so consumers must match these exact keys.
        eventParams["orderId"] = orderId
        eventParams["order_type"] = orderType
        //谷歌type
        eventParams["type"] = type.toString()
        eventParams["message"] = message
        // A null errorCode leaves the key out entirely instead of sending an empty value.
        errorCode?.let {
            eventParams["errorCode"] = it.toString()
        }
        postEventData(eventId, 3, eventParams)
    }

    /**
     * Adds its three keys to the caller's map in place. As KEY_SUB_PAY_START is private, this
     * method is the only way that event is posted.
     */
    fun payStart(orderId: String, orderType: String, traceId: String, hashmap: HashMap<String, String>) {
        hashmap["business_trace_id"] = traceId
        hashmap["orderId"] = orderId
        hashmap["order_type"] = orderType
        postEventData(KEY_SUB_PAY_START, 3, hashmap)
    }

    fun setTalneNixEventCallback(callback: TalneNix.TalneNixEventCallback) {
        // Adding the same callback twice has no effect, because the set keeps one entry per
        // instance.
        eventCallbackList.add(callback)
    }

    fun vipCommonDialogEvent(
        eventId: String,
        touch_type: Int = INVALID_INT_PARAM_VALUE,
        material_id: String = "",
        model_id: String = "",
        location: Int = INVALID_INT_PARAM_VALUE,
        function_id: String = "",
        sub_period: Int = INVALID_INT_PARAM_VALUE,
        product_type: Int = INVALID_INT_PARAM_VALUE,
        source: Int = INVALID_INT_PARAM_VALUE,
        promotion_type: Int = INVALID_INT_PARAM_VALUE,
        product_id: String = "",
        activity_id: String = "",
        trace_id: String = "",
        customParams: Map<String, String> = mapOf(),
    ) {
        // Sized for the up to twelve fixed keys plus the custom ones, so filling the map normally
        // avoids a resize.
        val eventParams = HashMap<String, String>(customParams.size + 16)
        // Int arguments left at INVALID_INT_PARAM_VALUE and String arguments left empty are
        // omitted, so only what the caller set appears in the event.
        if (touch_type != INVALID_INT_PARAM_VALUE) {
            eventParams[KEY_PARAMETER_TOUCH_TYPE] = touch_type.toString()
        }
        if (location != INVALID_INT_PARAM_VALUE) {
            eventParams[KEY_PARAMETER_LOCATION] = location.toString()
        }
        // sub_period is the exception: it is always present, and it is an empty string when not
        // given.
        if (sub_period != INVALID_INT_PARAM_VALUE) {
            eventParams[KEY_PARAMETER_SUB_PERIOD] = sub_period.toString()
        } else {
            eventParams[KEY_PARAMETER_SUB_PERIOD] = ""
        }
        if (product_type != INVALID_INT_PARAM_VALUE) {
            eventParams[KEY_PARAMETER_PRODUCT_TYPE] = product_type.toString()
        }
        if (source != INVALID_INT_PARAM_VALUE) {
            eventParams[KEY_PARAMETER_SOURCE] = source.toString()
        }
        if (promotion_type != INVALID_INT_PARAM_VALUE) {
            eventParams[KEY_PARAMETER_PROMOTION_TYPE] = promotion_type.toString()
        }
        if (material_id.isNotEmpty()) {
            eventParams[KEY_PARAMETER_MATERIAL_ID] = material_id
        }
        if (model_id.isNotEmpty()) {
            eventParams[KEY_PARAMETER_MODEL_ID] = model_id
        }
        if (function_id.isNotEmpty()) {
            eventParams[KEY_PARAMETER_FUNCTION_ID] = function_id
        }
        if (product_id.isNotEmpty()) {
            eventParams[KEY_PARAMETER_PRODUCT_ID] = product_id
        }
        if (activity_id.isNotEmpty()) {
            eventParams[KEY_PARAMETER_ACTIVITY] = activity_id
        }
        if (trace_id.isNotEmpty()) {
            eventParams[KEY_PARAMETER_BUSINESS_TRACE_ID] = trace_id
        }
        // Custom params are applied last, so they replace any fixed key of the same name; for
        // example a customParams entry for source overrides the source argument.
        if (customParams.isNotEmpty()) {
            eventParams.putAll(customParams)
        }
        // All dialog events share EVENT_DIALOG_TYPE, and they pass through the same add-on and
        // is_google enrichment as other events.
        postEventData(eventId, EVENT_DIALOG_TYPE, eventParams)
    }

    //兑换成功
    fun vipExchangeSuccess(activity_id: String, time: Long) {
        val param = HashMap<String, String>()
        // Integer division by 86,400,000 truncates, so a millisecond span of 259,200,000 gives 3
        // and 100,000,000 gives 1.
        param["days"] = (time / (1000 * 60 * 60 * 24L)).toString()
        vipCommonDialogEvent(KEY_VIP_EXCHANGE_SUCCESS, activity_id = activity_id, customParams = param)
    }

    //半屏-换订弹窗
    fun vipExchangeWindowClick(activity_id: String, click_type: String) {
        val param = HashMap<String, String>()
        // click_type goes in through customParams, so it is written after the fixed keys and would
        // override one of the same name.
        param["click_type"] = click_type
        vipCommonDialogEvent(KEY_VIP_EXCHANGEWINDOW_CLICK, activity_id = activity_id, customParams = param)
    }

    fun googleEvent(
        eventId: String,
        googlePlayVersion: String,
    ) {
        // Sends only google_play_version under whatever event id the caller passes.
        val eventParams = HashMap<String, String>()
        eventParams["google_play_version"] = googlePlayVersion
        postEventData(eventId, EVENT_TYPE, eventParams)
    }

    //谷歌初始化结果
    fun googleInitResult(
        googlePlayVersion: String,
        billingResponseCode: Int,
        message: String,
        allMsg: String,
        map: HashMap<String, String>
    ) {
        // Writes into the caller's map in place and always posts under the init-failed id,
        // whatever billingResponseCode holds; this method is the only sender of that private id.
        map["google_play_version"] = googlePlayVersion
        map["billingResponseCode"] = billingResponseCode.toString()
        map["message"] = message
        map["allMsg"] = allMsg
        postEventData(KEY_SUB_GOOGLE_PAY_INIT_FAILED, EVENT_TYPE, map)
    }

    fun googlePayResult(
        eventId: String,
        initSuccess: Boolean,
        googlePlayVersion: String,
        payMessage: String,
        isSubType: Boolean,
        billingResponseCode: String,
        payActionState: String,
        errorMsg: String,
        traceId: String
    ) {
        val eventParams = HashMap<String, String>()
        eventParams["google_play_version"] = googlePlayVersion
        // Booleans are sent as "true" or "false", unlike the "1" or "0" used for is_google.
        eventParams["google_pay_init_result"] = initSuccess.toString()
        eventParams["payMessage"] = payMessage
        eventParams["isSubType"] = isSubType.toString()
        eventParams["billingResponseCode"] = billingResponseCode
        eventParams["payActionState"] = payActionState
        eventParams["errorMsg"] = errorMsg
        eventParams["business_trace_id"] = traceId
        postEventData(eventId, EVENT_TYPE, eventParams)
    }

    //谷歌支付参数收集
    fun googlePayStart(
        initSuccess: Boolean,
        googlePlayVersion: String,
        skuBean: String,
        isSubType: Boolean,
        traceId: String
    ) {
        // The only sender of the private KEY_SUB_GOOGLE_PAY_START id; it builds a fresh map, so
        // nothing from the caller is changed.
        val eventParams = HashMap<String, String>()
        eventParams["google_play_version"] = googlePlayVersion
        eventParams["google_pay_init_result"] = initSuccess.toString()
        eventParams["skuBean"] = skuBean
        eventParams["business_trace_id"] = traceId
        eventParams["isSubType"] = isSubType.toString()
        postEventData(KEY_SUB_GOOGLE_PAY_START, EVENT_TYPE, eventParams)
    }
}
