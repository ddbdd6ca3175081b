package com.renvozo.library.mtsubxml.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.subscription.ui.BaseSubActivity
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.CommonData
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetValidContractData
import com.renvozo.library.talnenix.core.utils.EnvUtils
import java.lang.ref.WeakReference

/**
 * The page of one subscription contract (renewal management): shows the contract and cancels its
 * auto-renewal on request, through the subscription server.
 */
class LanveBexMangerActivity : BaseSubActivity(), View.OnClickListener {

    /** The lifecycle listener of the opener, kept here because it cannot travel in the Intent. */
    object ListenerHolder {
        @JvmField
        var listenerRef: WeakReference<TalneNixXmlLauncher.LifecycleListener>? = null

        @JvmField
        var listener: TalneNixXmlLauncher.LifecycleListener? = null
    }

    private var contract: GetValidContractData.ListData? = null
    private var accountType = 0
    private var accountId = ""
    private var traceId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        val themeId = intent.getIntExtra("themeId", -1)
        if (themeId != -1) setTheme(themeId)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.talnenix_vip__activity_vip_sub_manager)
        accountType = intent.getIntExtra("validContractAccountType", EnvUtils.accountType.toInt())
        accountId = intent.getStringExtra("validContractAccountId") ?: EnvUtils.accountId
        traceId = intent.getStringExtra("traceId").orEmpty()
        contract = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("EXTRA_VALID_CONTRACT", GetValidContractData.ListData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("EXTRA_VALID_CONTRACT")
        }
        requireViewById<TextView>(R.id.talnenix_vip_manager_contract).text =
            getString(R.string.talnenix_vip_manager_contract, contract?.contract_id.orEmpty())
        requireViewById<View>(R.id.talnenix_vip__iv_vip_sub_mamanger_title_go_back).setOnClickListener(this)
        requireViewById<View>(R.id.talnenix_vip_manager_cancel).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        ListenerHolder.listenerRef?.get()?.onShow()
    }

    override fun onPause() {
        super.onPause()
        ListenerHolder.listenerRef?.get()?.onHide()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.talnenix_vip__iv_vip_sub_mamanger_title_go_back -> finish()
            R.id.talnenix_vip_manager_cancel -> {
                val target = contract ?: return
                AlertDialog.Builder(this)
                    .setMessage(R.string.talnenix_vip_manager_cancel_confirm)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok) { _, _ -> relieveContract(target) }
                    .show()
            }
        }
    }

    /** Ends the contract's auto-renewal; the page closes once the server agrees. */
    fun relieveContract(contract: GetValidContractData.ListData) {
        TalneNix.relieveContract(
            contract.contract_id,
            accountId,
            accountType,
            object : TalneNix.RequestCallback<CommonData> {
                override fun onCallback(requestBody: CommonData) {
                    runOnUiThread {
                        Toast.makeText(this@LanveBexMangerActivity, R.string.talnenix_vip_manager_cancel_done, Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }

                override fun onFailure(error: ErrorData) {
                    runOnUiThread {
                        Toast.makeText(this@LanveBexMangerActivity, R.string.talnenix_vip_manager_cancel_failed, Toast.LENGTH_SHORT).show()
                    }
                }
            },
            traceId.ifEmpty { com.renvozo.library.talnenix.core.utils.TalneNixUUID.getUUID() }
        )
    }
}
