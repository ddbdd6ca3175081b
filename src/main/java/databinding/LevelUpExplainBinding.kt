package databinding

import android.widget.RelativeLayout
import android.widget.TextView
import com.renvozo.library.mtsubxml.widget.FontIconView

/**
 * View binding of the level-up explanation dialog (talnenix_vip__uplevel_info).
 */
class LevelUpExplainBinding(
    val root: RelativeLayout,
    val talnenixDialogCountRuleDesc: TextView,
    val talnenixDialogExplainList: TextView,
    val talnenixDialogExplainTitle: TextView,
    val talnenixDialogHighVip: TextView,
    val talnenixDialogHighVipDec: TextView,
    val talnenixDialogHighVipDuration: TextView,
    val talnenixDialogHighVipName: TextView,
    val talnenixDialogHighVipS: TextView,
    val talnenixDialogLowVip: TextView,
    val talnenixDialogLowVipDec: TextView,
    val talnenixDialogLowVipDuration: TextView,
    val talnenixDialogLowVipExpire: TextView,
    val talnenixDialogLowVipName: TextView,
    val talnenixDialogLowVipS: TextView,
    val talnenixDialogUpVipDesc: TextView,
    val talnenixDialogUpVipDuration: TextView,
    val talnenixDialogUpVipDuration2: TextView,
    val talnenixDialogUpVipDuration2S: TextView,
    val talnenixDialogUpVipPeriod2: TextView,
    val talnenixDialogUplevelInfoTitle: TextView,
    val talnenixVipIvLanveBexClose: FontIconView
)
