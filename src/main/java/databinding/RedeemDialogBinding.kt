package databinding

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.widget.TalneNixGradientBackgroundLayout

/**
 * View binding of the remaining-balance dialog (talnenix_vip__dialog_vip_sub_md_info_dialog_alert).
 */
class RedeemDialogBinding(
    val root: RelativeLayout,
    val talnenixVipLlLanveBexProductSubmit: TalneNixGradientBackgroundLayout,
    val talnenixVipRightsInfoItemIcon: ImageView,
    val talnenixVipRightsInfoItemTv2: TextView,
    val rightsInfoDialogRv: RecyclerView,
    val tvDialogMessage: TextView,
    val tvDialogTitle: TextView
)
