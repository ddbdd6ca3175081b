package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.subscription.ui.BaseSubActivity
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.VipWindowCallback
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.ResultAlertDialog
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.UseRedeemCodeData
import com.renvozo.library.talnenix.bean.UseRedeemCodeReqData
import databinding.RedeemCodeBinding
import java.lang.ref.WeakReference

/**
 * The redeem code screen: the user types a code and redeems it with the subscription server; a
 * redeemed code shows the success dialog, a refused one the server's message.
 */
class LanveBexRedeemCodeActivity : BaseSubActivity(), View.OnClickListener {
    var binding: RedeemCodeBinding? = null

    companion object {
        // Theme of the screen and its dialogs (RedeemCodeFinishListener reads it).
        @JvmField
        var themeRes: Int = 0

        // Window config of the page that opened the screen.
        var config: TalneNixWindowConfigForServe? = null

        // The opener's window callback: told when a code was redeemed (onStop) or refused (onError).
        var resultListener: VipWindowCallback? = null
    }

    object RedeemCodeLauncher {
        fun launch(activity: FragmentActivity, config: TalneNixWindowConfigForServe, callback: VipWindowCallback?) {
            themeRes = config.themePathInt
            LanveBexRedeemCodeActivity.config = config
            resultListener = callback
            activity.startActivity(Intent(activity, LanveBexRedeemCodeActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (themeRes != 0) setTheme(themeRes)
        super.onCreate(savedInstanceState)
        val views = RedeemCodeBinding.inflate(layoutInflater)
        binding = views
        setContentView(views.root)
        views.redeemCodeInput.addTextChangedListener(RedeemCodeTextWatcher(this))
        views.closeButton.setOnClickListener(this)
        views.submitButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val views = binding ?: return
        when (v) {
            views.closeButton -> finish()
            views.submitButton -> redeem(views.redeemCodeInput.text.toString().trim())
        }
    }

    // Codes of up to two characters are not sent (the short-code hint shows for them).
    private fun redeem(code: String) {
        val serve = config ?: return
        if (code.length <= 2) return
        TalneNix.useRedeemCode(
            UseRedeemCodeReqData(serve.appId.toString(), code, serve.pointArgs.traceId),
            object : TalneNix.RequestCallback<UseRedeemCodeData> {
                override fun onCallback(requestBody: UseRedeemCodeData) {
                    runOnUiThread { onRedeemed() }
                }

                override fun onFailure(error: ErrorData) {
                    runOnUiThread { onRefused(error) }
                }
            }
        )
    }

    private fun onRedeemed() {
        if (isFinishing || isDestroyed) {
            resultListener?.onStop()
            return
        }
        val activity = this
        ResultAlertDialog.Builder(WeakReference(activity)).apply {
            // Closes only through the confirm button, which closes the screen too.
            cancelable = false
            title = activity.getString(R.string.talnenix_vip__dialog_vip_sub_redeem_success_message)
            setPositiveButton(
                R.string.talnenix_vip__dialog_vip_sub_payment_success_confirm,
                RedeemCodeFinishListener(activity)
            )
        }.create(themeRes).show()
        resultListener?.onStop()
    }

    private fun onRefused(error: ErrorData) {
        if (isFinishing || isDestroyed) return
        val message = error.message?.takeIf { it.isNotBlank() }
            ?: getString(R.string.talnenix_vip__vip_sub_network_error)
        LanveBexToastDialog(themeRes, message).showIn(this)
        resultListener?.onError(error)
    }
}
