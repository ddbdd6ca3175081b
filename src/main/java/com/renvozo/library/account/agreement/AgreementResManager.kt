package com.renvozo.library.account.agreement

import android.content.Context
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountSdkAgreementBean
import com.renvozo.library.account.open.MobileOperator

/**
 * 协议文案：宿主 app 的协议配置，以及一键登录时运营商的认证服务说明与服务条款名称。
 */
object AgreementResManager {
    @Volatile
    private var agreement: AccountSdkAgreementBean? = null

    @JvmStatic
    fun init(agreement: AccountSdkAgreementBean?) {
        this.agreement = agreement
    }

    /** "<carrier> provides the authentication service", or "" for no carrier. */
    @JvmStatic
    fun getOperatorServiceText(context: Context, operator: MobileOperator?): String = when (operator) {
        MobileOperator.CMCC -> context.getString(R.string.accountsdk_cmcc_service)
        MobileOperator.CUCC -> context.getString(R.string.accountsdk_cucc_service)
        MobileOperator.CTCC -> context.getString(R.string.accountsdk_ctcc_service)
        null -> ""
    }

    /** The name of the carrier's authentication service terms, or "" for no carrier. */
    @JvmStatic
    fun getOperatorAgreementText(context: Context, operator: MobileOperator?): String = when (operator) {
        MobileOperator.CMCC -> context.getString(R.string.accountsdk_cmcc_agreement)
        MobileOperator.CUCC -> context.getString(R.string.accountsdk_cucc_agreement)
        MobileOperator.CTCC -> context.getString(R.string.accountsdk_ctcc_agreement)
        null -> ""
    }
}
