/*
 * Parses the auth result data and logs it. It then runs onVerified when StudentAuthUtils judges
 * the code and result verified, or else onUnverified when the code alone counts as unverified.
 */
package com.renvozo.library.mtsubxml.ui

import lanvebex.account.AccountUtils
import com.renvozo.library.talnenix.core.log.SSLog
import util.StudentAuthUtils

/**
 * 学生认证回调
 *
 * 处理学生认证结果，根据认证状态决定后续动作。
 *
 * @param onVerified 认证通过时执行
 * @param onUnverified 未认证时执行
 */
class StudentAuthCallback(
    val onVerified: () -> Unit,
    val onUnverified: () -> Unit
) : AccountUtils.AuthResultCallback() {

    /**
     * 处理认证结果
     *
     * @param code 回调码
     * @param data 认证结果数据
     */
    override fun onResult(code: String, data: String?) {
        val result = StudentAuthUtils.parseResult(data)
        
        SSLog.d("MDSubDialogFragment", "studentIdentityAuth code=$code studentStatus=${result.studentStatus} studentCode=${result.studentCode} data=$data")
        
        // 已认证
        if (StudentAuthUtils.isVerified(code, result)) {
            onVerified()
            // Returning keeps onUnverified from also running.
            return
        }
        
        // 未认证
        if (StudentAuthUtils.isUnverified(code)) {
            // A code matching neither check runs neither callback.
            onUnverified()
        }
    }
}
