package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.ui.LanveBexMemberTabBar

/**
 * View binding of the mixed-member subscription screen (LanveBexMixedMemberActivity,
 * talnenix_vip__activity_vip_sub_mixed_member): a plain holder of the views the screen reads.
 */
class MixedMemberBinding(
    @JvmField val root: View,
    @JvmField val closeButton: View,
    @JvmField val tabBar: LanveBexMemberTabBar,
    @JvmField val productRecyclerView: RecyclerView,
    @JvmField val submitButton: View
) {
    companion object {
        /** Inflates talnenix_vip__activity_vip_sub_mixed_member and binds its views. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MixedMemberBinding =
            bind(inflater.inflate(R.layout.talnenix_vip__activity_vip_sub_mixed_member, null))

        @JvmStatic
        fun bind(root: View): MixedMemberBinding = MixedMemberBinding(
            root = root,
            closeButton = root.requireViewById(R.id.talnenix_vip__iv_vip_sub_close),
            tabBar = root.requireViewById(R.id.talnenix_vip_mixed_tab_bar),
            productRecyclerView = root.requireViewById(R.id.talnenix_vip_mixed_product_rv),
            submitButton = root.requireViewById(R.id.talnenix_vip__ll_vip_sub_product_submit)
        )
    }
}
