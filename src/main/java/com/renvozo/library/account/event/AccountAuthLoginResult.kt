/*
 * Carries an authorization-login outcome as one of four integer codes.
 */
package com.renvozo.library.account.event

/**
 * 授权登录结果
 * [result] 登录结果，参考常量[RESULT_OK]、[RESULT_CANCEL]、[RESULT_INVALID]、[RESULT_FAIL]
 */
data class AccountAuthLoginResult(
    val result: Int
) {

    /**
     * Nothing restricts `result` to these constants, so receivers should handle unknown values.
     */
    companion object {
        /**
         * 成功
         */
        const val RESULT_OK = 1

        /**
         * 用户取消登录
         */
        const val RESULT_CANCEL = 2

        /**
         * 无效
         */
        const val RESULT_INVALID = 3

        /**
         * 登录失败
         */
        const val RESULT_FAIL = 4
    }
}
