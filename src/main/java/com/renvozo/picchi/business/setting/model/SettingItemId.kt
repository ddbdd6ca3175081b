package com.renvozo.picchi.business.setting.model

/**
 * 设置项ID
 * Setting item ID
 */
enum class SettingItemId(val value: String) {
    /**
     * value is kept apart from the constant name, so a constant can be renamed without changing
     * its string key.
     */
    ACCOUNT_SECURITY("account_security"),           // 账号安全设置
    USAGE_DETAIL("usage_detail"),                   // 使用明细
    LANGUAGE("language"),                           // 语言设置
    CLEAR_CACHE("clear_cache"),                     // 清空缓存
    SYSTEM_PERMISSION("system_permission"),         // 系统权限
    WATERMARK("watermark"),                         // 水印
    SERVICE_AGREEMENT("service_agreement"),         // 服务协议
    FEEDBACK("feedback"),                           // 意见反馈
    REPORT("report"),                               // 举报
    APP_UPGRADE("app_upgrade"),                     // 软件更新
    REDEEM_CODE("redeem_code");                     // 口令卡

    /**
     * This empty companion lets extension functions be declared on SettingItemId.Companion.
     */
    companion object
}
