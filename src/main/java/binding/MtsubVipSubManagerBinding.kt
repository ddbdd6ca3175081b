package binding

import android.view.View
import android.widget.TextView
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.FontIconView

/**
 * View binding of the Google Play subscription manager page (talnenix_vip__activity_vip_sub_manager_google):
 * a plain holder of the views LanveBexIABMangerActivity reads.
 */
class MtsubVipSubManagerBinding(
    @JvmField val root: View,
    @JvmField val talnenixVipIvLanveBexMamangerTitleGoBack: FontIconView,
    @JvmField val gotoGoogleView: TextView
) {
    companion object {
        @JvmStatic
        fun bind(root: View): MtsubVipSubManagerBinding = MtsubVipSubManagerBinding(
            root = root,
            talnenixVipIvLanveBexMamangerTitleGoBack = root.requireViewById(R.id.talnenix_vip__iv_vip_sub_mamanger_title_go_back),
            gotoGoogleView = root.requireViewById(R.id.talnenix_vip__tv_goto_google)
        )
    }
}
