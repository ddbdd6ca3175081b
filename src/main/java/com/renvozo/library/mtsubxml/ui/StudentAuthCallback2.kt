/*
 * Parses the returned data with SubProductFilter and logs the code with the parsed student status
 * and student code. It then chooses one outcome.
 */
package com.renvozo.library.mtsubxml.ui

import lanvebex.account.AccountUtils
import com.renvozo.library.talnenix.core.log.SSLog
import app.pricing.SubProductFilter

/**
 * 学生认证结果回调：认证通过时调用 onVerified，
 * 认证码需要重试时调用 onRejected。
 */
class StudentAuthCallback2(
    private val onVerified: () -> Unit,
    private val onRejected: () -> Unit,
) : AccountUtils.IdentityCallback() {
    override fun onResult(code: String, data: String?) {
        val result = SubProductFilter.parseIdentityAuthResult(data)
        SSLog.d(
            "LanveBexDialogFragment",
            "studentIdentityAuth code=$code studentStatus=${result.studentStatus} studentCode=${result.studentCode} data=$data"
        )
        // The authorization check runs first, so a code that passes both checks counts as
        // verified. A code that passes neither check triggers no callback.
        when {
            SubProductFilter.isStudentAuthorized(code, result) -> onVerified()
            SubProductFilter.isAuthRetryCode(code) -> onRejected()
        }
    }
}
