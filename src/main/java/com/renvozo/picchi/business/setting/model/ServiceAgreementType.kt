package com.renvozo.picchi.business.setting.model

/**
 * 合规与协议类型
 * Compliance and agreement types
 */
enum class ServiceAgreementType {
    /**
     * Constants carry no payload, so only name and ordinal identify each agreement type.
     */
    USER_AGREEMENT,            // 用户协议
    PRIVACY_POLICY,            // 隐私政策
    PERSONAL_INFO_COLLECT,     // 个人信息收集
    PERSONAL_INFO_SHARE,       // 个人信息共享
    MEMBER_SERVICE_AGREEMENT,  // 会员服务协议
    PRIVACY_SUMMARY,           // 隐私摘要
    MINOR_PROTECTION,          // 未成年人保护
    TERMS_SERVICE              // 服务条款
}
