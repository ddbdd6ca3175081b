package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.widget.FontIconView

/**
 * View binding of the membership level-up sheet (talnenix_vip_level_up).
 */
class LevelUpBinding(
    val root: LinearLayoutCompat,
    val itemLayout: LinearLayoutCompat,
    val checkbox: FontIconView,
    val line: View,
    val openButton: LinearLayoutCompat,
    val recyclerView: RecyclerView,
    val closeButton: FontIconView,
    val infoButton: FontIconView,
    val productName: TextView,
    val originalPrice: TextView,
    val price: TextView,
    val moneySymbol: TextView
)
