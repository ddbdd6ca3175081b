package com.renvozo.library.mtsubxml.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.TalneNixGradientBackgroundLayout

/**
 * View binding of the rights-info dialog (talnenix_vip__dialog_vip_sub_rights_info_dialog_alert):
 * a plain holder of the views RightsInfoDialog reads.
 */
class TalnenixVipDialogLanveBexRightsInfoDialogAlertBinding(
    @JvmField val root: View,
    @JvmField val tvDialogTitle: TextView,
    @JvmField val rightsInfoIv: ImageView,
    @JvmField val rightsInfoDialogRv: RecyclerView,
    @JvmField val tvDialogMessage: TextView,
    @JvmField val rightsInfoTv1: TextView,
    @JvmField val rightsInfoTv2: TextView,
    @JvmField val talnenixVipLlLanveBexProductSubmit: TalneNixGradientBackgroundLayout
) {
    companion object {
        @JvmStatic
        fun bind(root: View): TalnenixVipDialogLanveBexRightsInfoDialogAlertBinding = TalnenixVipDialogLanveBexRightsInfoDialogAlertBinding(
            root = root,
            tvDialogTitle = root.requireViewById(R.id.tv_dialog_title),
            rightsInfoIv = root.requireViewById(R.id.talnenix_vip__rights_info_iv),
            rightsInfoDialogRv = root.requireViewById(R.id.rights_info_dialog_rv),
            tvDialogMessage = root.requireViewById(R.id.tv_dialog_message),
            rightsInfoTv1 = root.requireViewById(R.id.talnenix_vip__rights_info_tv1),
            rightsInfoTv2 = root.requireViewById(R.id.talnenix_vip__rights_info_tv2),
            talnenixVipLlLanveBexProductSubmit = root.requireViewById(R.id.talnenix_vip__ll_vip_sub_product_submit)
        )
    }
}
