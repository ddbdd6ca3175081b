package com.renvozo.library.account.platform

/**
 * Lets the app decide whether Huawei ID sign-in is offered, instead of probing for the Huawei
 * account SDK's classes.
 */
interface HuaweiSupportCondition {
    val isSupport: Boolean
}
