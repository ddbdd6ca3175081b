package com.renvozo.library.account.common.enums

/**
 * 绑定手机页面的模式：可取消或可忽略地绑定、更换、解绑、验证已绑定手机。
 */
enum class BindUIMode {
    CANCEL_AND_BIND,
    IGNORE_AND_BIND,
    CHANGE_PHONE,
    UNBIND_PHONE,
    VERIFY_BIND_PHONE
}
