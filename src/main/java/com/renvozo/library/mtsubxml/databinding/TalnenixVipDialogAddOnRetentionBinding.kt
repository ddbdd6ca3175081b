package com.renvozo.library.mtsubxml.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvozo.library.mtsubxml.R

/**
 * View binding of the add-on retention popup (talnenix_vip__dialog_add_on_retention): a plain
 * holder of the views AddOnRetentionPopupDialog reads.
 */
class TalnenixVipDialogAddOnRetentionBinding(
    @JvmField val root: View,
    @JvmField val addOnPopupContainer: View,
    @JvmField val addOnPopupBackground: ImageView,
    @JvmField val addOnPopupPositive: TextView,
    @JvmField val addOnPopupNegative: TextView,
    @JvmField val addOnPopupClose: View
) {
    companion object {
        /** Inflates talnenix_vip__dialog_add_on_retention and binds its views. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TalnenixVipDialogAddOnRetentionBinding =
            bind(inflater.inflate(R.layout.talnenix_vip__dialog_add_on_retention, null, false))

        @JvmStatic
        fun bind(root: View): TalnenixVipDialogAddOnRetentionBinding = TalnenixVipDialogAddOnRetentionBinding(
            root = root,
            addOnPopupContainer = root.requireViewById(R.id.add_on_popup_container),
            addOnPopupBackground = root.requireViewById(R.id.add_on_popup_background),
            addOnPopupPositive = root.requireViewById(R.id.add_on_popup_positive),
            addOnPopupNegative = root.requireViewById(R.id.add_on_popup_negative),
            addOnPopupClose = root.requireViewById(R.id.add_on_popup_close)
        )
    }
}
