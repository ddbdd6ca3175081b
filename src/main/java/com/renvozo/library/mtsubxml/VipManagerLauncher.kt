/*
 * Opens VIP renewal management by first requesting all valid contracts for a VIP group.
 * ContractCallback then handles the response with the activity, request code, image, trace id and
 * the account chosen here. The account is the logged-in user's uid with type 1 when one is
 * available, otherwise the environment's account type and id.
 */
package com.renvozo.library.mtsubxml

import lanvebex.account.AccountProvider
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.GetValidContractByGroupReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.utils.EnvUtils
import com.renvozo.library.mtsubxml.ui.ContractCallback
import com.renvozo.library.mtsubxml.ui.RenewalManagementAccount

/**
 * 打开VIP管理页
 */
object VipManagerLauncher {

    /**
     * 打开VIP管理页
     * @param activity FragmentActivity
     * @param appId Long
     * @param requestCode Int
     * @param managerImage String
     * @param vipGroupId String
     * @param googleToken String 非空时写入运行时信息
     * @param traceId String 跟踪ID
     * @param lifecycleListener LifecycleListener?
     */
    fun openManager(
        activity: FragmentActivity,
        appId: Long,
        requestCode: Int,
        managerImage: String,
        vipGroupId: String,
        googleToken: String,
        traceId: String,
        lifecycleListener: TalneNixXmlLauncher.LifecycleListener?,
    ) {
        // An empty token leaves any earlier RuntimeInfo.googleToken in place instead of clearing
        // it.
        if (googleToken.isNotEmpty()) {
            RuntimeInfo.googleToken = googleToken
        }
        var isLoggedIn = AccountProvider.getInstance().isLoggedIn()
        var uid = AccountProvider.getInstance().getUid()
        // The environment account values are read even when the logged-in uid ends up being used.
        val accountType = EnvUtils.getAccountType().toInt()
        val accountId = EnvUtils.getAccountId()
        // 已登录且有 uid 时使用账号类型 1，否则使用默认账号
        val renewalManagementAccount = if (isLoggedIn && uid.isNotBlank()) {
            // A blank uid, such as "  ", is treated like a logged-out user and falls back to the
            // environment account.
            RenewalManagementAccount(1, uid)
        } else {
            RenewalManagementAccount(accountType, accountId)
        }

        // The same account object goes to the request and to ContractCallback, so both work with
        // one account.
        val requestData = GetValidContractByGroupReqData(
            appId,
            vipGroupId,
            renewalManagementAccount.type,
            renewalManagementAccount.id
        )
        TalneNix.getAllValidContractRequest(
            requestData,
            ContractCallback(
                hostActivity = activity,
                requestCode = requestCode,
                lifecycleListener = lifecycleListener,
                appId = appId,
                vipManagerImage = managerImage,
                traceId = traceId,
                vipGroupId = vipGroupId,
                renewalManagementAccount = renewalManagementAccount
            )
        )
    }

}
