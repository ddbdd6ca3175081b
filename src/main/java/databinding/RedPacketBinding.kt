package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.renvozo.library.mtsubxml.R

/**
 * View binding of the red-packet promotion dialog (talnenix_vip__dialog_vip_sub_red_packet): a
 * plain holder of the views RedPacketDialog reads.
 */
class RedPacketBinding(
    @JvmField val root: View,
    @JvmField val talnenixVipLanveBexRedIamge1: ImageView,
    @JvmField val talnenixVipLanveBexRedIamge2: ImageView,
    @JvmField val talnenixVipLanveBexRedPacketLl: ConstraintLayout,
    @JvmField val talnenixVipLanveBexRedTitle: TextView,
    @JvmField val talnenixVipLanveBexRedBtTv: TextView,
    @JvmField val talnenixVipLanveBexRedRv: RecyclerView,
    @JvmField val talnenixVipLanveBexRedBt: View,
    @JvmField val btnClose: View,
    @JvmField val lottieHalo: LottieAnimationView
) {
    companion object {
        @JvmStatic
        fun bind(root: View): RedPacketBinding = RedPacketBinding(
            root = root,
            talnenixVipLanveBexRedIamge1 = root.requireViewById(R.id.talnenix_vip__lanve_bex_red_iamge1),
            talnenixVipLanveBexRedIamge2 = root.requireViewById(R.id.talnenix_vip__lanve_bex_red_iamge2),
            talnenixVipLanveBexRedPacketLl = root.requireViewById(R.id.talnenix_vip__lanve_bex_red_packet_ll),
            talnenixVipLanveBexRedTitle = root.requireViewById(R.id.talnenix_vip__lanve_bex_red_title),
            talnenixVipLanveBexRedBtTv = root.requireViewById(R.id.talnenix_vip__lanve_bex_red_bt_tv),
            talnenixVipLanveBexRedRv = root.requireViewById(R.id.talnenix_vip__lanve_bex_red_rv),
            talnenixVipLanveBexRedBt = root.requireViewById(R.id.talnenix_vip__lanve_bex_red_bt),
            btnClose = root.requireViewById(R.id.talnenix_vip__lanve_bex_red_close),
            lottieHalo = root.requireViewById(R.id.talnenix_vip__lanve_bex_red_halo)
        )
    }
}
