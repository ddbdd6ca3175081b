package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.renvozo.library.mtsubxml.R

/**
 * View binding of the redeem code screen (LanveBexRedeemCodeActivity,
 * talnenix_vip__activity_vip_sub_redeem_code): a plain holder of the views the screen reads.
 */
class RedeemCodeBinding(
    @JvmField val root: View,
    @JvmField val closeButton: View,
    @JvmField val redeemCodeInput: EditText,
    @JvmField val shortCodeView: View,
    @JvmField val validCodeView: View,
    @JvmField val submitButton: View
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RedeemCodeBinding {
            val root = inflater.inflate(R.layout.talnenix_vip__activity_vip_sub_redeem_code, null)
            return RedeemCodeBinding(
                root = root,
                closeButton = root.requireViewById(R.id.talnenix_vip__iv_vip_sub_close),
                redeemCodeInput = root.requireViewById(R.id.talnenix_vip_redeem_input),
                shortCodeView = root.requireViewById(R.id.talnenix_vip_redeem_short),
                validCodeView = root.requireViewById(R.id.talnenix_vip_redeem_valid),
                submitButton = root.requireViewById(R.id.talnenix_vip_redeem_submit)
            )
        }
    }
}
