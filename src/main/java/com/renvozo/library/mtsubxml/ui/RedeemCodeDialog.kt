package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.RedeemDialogCallback
import com.renvozo.library.mtsubxml.widget.ResultAlertDialog
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.UseRedeemCodeData
import com.renvozo.library.talnenix.bean.UseRedeemCodeReqData
import java.lang.ref.WeakReference

/**
 * The redeem-code dialog (RedeemDialogLauncher shows it): a code field, prefilled with the code
 * the app found, and a redeem button. A redeemed code shows the success alert (picture
 * [extraText]); a refused one shows the server's message. Written from its launcher's calls, in the
 * plainest layout, like LanveBexRedeemCodeActivity.
 */
class RedeemCodeDialog(private val layoutStyle: Int = 0) : DialogFragment() {

    /** App id the code is redeemed for. */
    var sessionId: Long = 0L
    var defaultCode: String = ""
    var presetCode: String = ""
    /** Picture of the success alert. */
    var extraText: String = ""
    /** Theme of the dialog's alerts and toasts. */
    var toastStyle: Int = 0
    var listener: RedeemDialogCallback? = null
    var activityId: String = ""

    private var input: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(0xFFFFFFFF.toInt())
        }
        val field = EditText(context).apply {
            setSingleLine()
            setHint(R.string.talnenix_vip_redeem_hint)
            setText(defaultCode.ifEmpty { presetCode })
        }
        input = field
        root.addView(field)
        root.addView(TextView(context).apply {
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            setText(R.string.talnenix_vip_redeem_submit)
            setOnClickListener { redeem(field.text.toString().trim()) }
        })
        return root
    }

    override fun onDestroyView() {
        input = null
        super.onDestroyView()
    }

    // Codes of up to two characters are not sent, as on the redeem page.
    private fun redeem(code: String) {
        if (code.length <= 2) return
        TalneNix.useRedeemCode(
            UseRedeemCodeReqData(sessionId.toString(), code),
            object : TalneNix.RequestCallback<UseRedeemCodeData> {
                override fun onCallback(requestBody: UseRedeemCodeData) {
                    activity?.runOnUiThread { onRedeemed() }
                }

                override fun onFailure(error: ErrorData) {
                    activity?.runOnUiThread { onRefused(error) }
                }
            }
        )
    }

    private fun onRedeemed() {
        val activity = activity ?: return
        ResultAlertDialog.Builder(WeakReference(activity)).apply {
            cancelable = false
            title = activity.getString(R.string.talnenix_vip__dialog_vip_sub_redeem_success_message)
            backgroundImage = extraText
            setPositiveButton(R.string.talnenix_vip__dialog_vip_sub_payment_success_confirm, null)
        }.create(toastStyle).show()
        dismissAllowingStateLoss()
    }

    private fun onRefused(error: ErrorData) {
        val activity = activity ?: return
        val message = error.message.takeIf { it.isNotBlank() }
            ?: activity.getString(R.string.talnenix_vip__vip_sub_network_error)
        LanveBexToastDialog(toastStyle, message).showIn(activity)
    }
}
