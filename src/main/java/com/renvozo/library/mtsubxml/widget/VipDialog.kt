package com.renvozo.library.mtsubxml.widget

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.ContractEmptyToastRunnable
import com.renvozo.library.mtsubxml.ui.RenewalManagementAccount
import com.renvozo.library.mtsubxml.ui.StartManagerActivityRunnable
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetValidContractData
import com.renvozo.library.talnenix.core.utils.EnvUtils

/**
 * The renewal entry of the H5 "Renew" command: looks up the user's valid subscription contracts
 * and opens their management page (one contract, or the list), or says there is none.
 */
class VipDialog private constructor(
    private val activity: FragmentActivity,
    private val config: TalneNixWindowConfigForServe
) {
    class Builder(private val activity: Activity) {
        private var config = TalneNixWindowConfigForServe()

        fun setConfig(config: TalneNixWindowConfigForServe): Builder = apply { this.config = config }

        /** Shows nothing for a host that is not a FragmentActivity. */
        fun show(): VipDialog? = (activity as? FragmentActivity)?.let { VipDialog(it, config).also { dialog -> dialog.show() } }
    }

    fun show() {
        val accountType = EnvUtils.getAccountType().toIntOrNull() ?: 1
        val accountId = EnvUtils.getAccountId()
        LanveBexApiHelper.getValidContract(
            accountId,
            object : ApiCallback<GetValidContractData> {
                override fun onSuccess(data: GetValidContractData) {
                    val contracts = data.data
                    if (contracts.isNullOrEmpty()) {
                        activity.runOnUiThread(ContractEmptyToastRunnable(config.themePathInt, activity))
                        return
                    }
                    activity.runOnUiThread(
                        StartManagerActivityRunnable(
                            activity,
                            contracts,
                            null,
                            config.appId,
                            config.vipManagerImage,
                            config.themePathInt,
                            config.pointArgs.traceId,
                            config.vipGroupId,
                            RenewalManagementAccount(accountType, accountId)
                        )
                    )
                }

                override fun onFailure(error: ErrorData) {
                    activity.runOnUiThread(ContractEmptyToastRunnable(config.themePathInt, activity))
                }
            },
            config.vipGroupId,
            "",
            config.pointArgs.traceId
        )
    }
}
