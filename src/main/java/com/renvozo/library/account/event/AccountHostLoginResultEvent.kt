package com.renvozo.library.account.event

import androidx.annotation.Keep

/**
 * 宿主登录结果事件
 *
 * @param code 结果码，[SUCCESS] 表示成功
 * @param message 结果信息
 */
@Keep
data class AccountHostLoginResultEvent(
    val code: Int = SUCCESS,
    val message: String?
) {

    /**
     * The constructor defaults code to SUCCESS. Any other value is not a success.
     */
    companion object {
        const val SUCCESS = 0
    }
}
