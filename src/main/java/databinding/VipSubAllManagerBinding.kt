package databinding

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.widget.FontIconView

/**
 * View binding of the all-subscriptions manager screen (talnenix_vip__activity_vip_sub_all_manager).
 */
class VipSubAllManagerBinding(
    val root: NestedScrollView,
    val tvDes: AppCompatTextView,
    val recycler: RecyclerView,
    val backButton: FontIconView
)
