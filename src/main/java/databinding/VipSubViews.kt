package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.ui.LanveBexMemberTabBar
import com.renvozo.library.mtsubxml.ui.banner.BannerIndicator
import com.renvozo.library.mtsubxml.widget.MarqueeTextView
import com.renvozo.library.mtsubxml.R

/**
 * View binding of the non-member subscription screen (LanveBexNonmemberActivity): a plain holder
 * of the views the screen and its helpers read.
 */
class VipSubViews(
    @JvmField val root: View,
    @JvmField val scrollView: NestedScrollView,
    @JvmField val tabBar: LanveBexMemberTabBar,
    @JvmField val indicator: BannerIndicator,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val productRecyclerView: RecyclerView,
    @JvmField val talnenixActivityTopBannerRv: RecyclerView,
    @JvmField val talnenixActivityNonmerberRv: RecyclerView,
    @JvmField val talnenixVipLlLanveBexMemberBuyGift: View,
    @JvmField val talnenixActivityNonmerberCountdownLl: View,
    @JvmField val talnenixVipFlLanveBexProductSubmitWrap: View,
    @JvmField val talnenixVipTvVipProtocolAgreement: TextView,
    @JvmField val flexBoxLayout: View,
    @JvmField val mainExplainText: TextView,
    @JvmField val checkBoxExplainText: TextView,
    @JvmField val explainContainer: View,
    @JvmField val explain2Text: TextView,
    @JvmField val iconImage: ImageView,
    @JvmField val marqueeText: MarqueeTextView,
    @JvmField val tvDayDec: TextView,
    @JvmField val tvDay: TextView,
    @JvmField val tvHour: TextView,
    @JvmField val tvMin: TextView,
    @JvmField val tvSecond: TextView,
    @JvmField val creditHeaderView: View,
    @JvmField val headerView: View,
    @JvmField val headerLayout: View,
    @JvmField val creditPurchaseView: View,
    @JvmField val productLayout: View,
    @JvmField val productDivider: View,
    @JvmField val footerTextView: TextView,
    @JvmField val footerLayout: View,
    @JvmField val bottomLayout: View,
    @JvmField val fragmentContainer: View,
    @JvmField val tabContainer: View,
    @JvmField val titleBar: View,
    @JvmField val bottomBar: View
) {
    companion object {
        /** Inflates talnenix_vip__activity_vip_sub_nonmember and binds its views. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VipSubViews = bind(inflater.inflate(R.layout.talnenix_vip__activity_vip_sub_nonmember, null))

        @JvmStatic
        fun bind(root: View): VipSubViews = VipSubViews(
            root = root,
            scrollView = root.requireViewById(R.id.talnenix_vip_sub_scroll_view),
            tabBar = root.requireViewById(R.id.talnenix_vip_sub_tab_bar),
            indicator = root.requireViewById(R.id.talnenix_vip_sub_indicator),
            recyclerView = root.requireViewById(R.id.talnenix_activity_nonmerber_rv),
            productRecyclerView = root.requireViewById(R.id.talnenix_activity_nonmerber_rv),
            talnenixActivityTopBannerRv = root.requireViewById(R.id.talnenix_activity_top_banner_rv),
            talnenixActivityNonmerberRv = root.requireViewById(R.id.talnenix_activity_nonmerber_rv),
            talnenixVipLlLanveBexMemberBuyGift = root.requireViewById(R.id.talnenix_vip_ll_lanve_bex_member_buy_gift),
            talnenixActivityNonmerberCountdownLl = root.requireViewById(R.id.talnenix_activity_nonmerber_countdown_ll),
            talnenixVipFlLanveBexProductSubmitWrap = root.requireViewById(R.id.talnenix_vip_fl_lanve_bex_product_submit_wrap),
            talnenixVipTvVipProtocolAgreement = root.requireViewById(R.id.talnenix_vip_tv_vip_protocol_agreement),
            flexBoxLayout = root.requireViewById(R.id.flex_box_layout),
            mainExplainText = root.requireViewById(R.id.talnenix_vip_sub_main_explain),
            checkBoxExplainText = root.requireViewById(R.id.talnenix_vip_sub_check_box_explain),
            explainContainer = root.requireViewById(R.id.talnenix_vip_sub_explain_container),
            explain2Text = root.requireViewById(R.id.talnenix_vip_sub_explain2_text),
            iconImage = root.requireViewById(R.id.talnenix_vip_sub_explain2_icon),
            marqueeText = root.requireViewById(R.id.talnenix_vip_sub_marquee_text),
            tvDayDec = root.requireViewById(R.id.talnenix_vip_sub_tv_day_dec),
            tvDay = root.requireViewById(R.id.talnenix_vip_sub_tv_day),
            tvHour = root.requireViewById(R.id.talnenix_vip_sub_tv_hour),
            tvMin = root.requireViewById(R.id.talnenix_vip_sub_tv_min),
            tvSecond = root.requireViewById(R.id.talnenix_vip_sub_tv_second),
            creditHeaderView = root.requireViewById(R.id.talnenix_vip_sub_header_view),
            headerView = root.requireViewById(R.id.talnenix_vip_sub_header_view),
            headerLayout = root.requireViewById(R.id.talnenix_vip_sub_header_layout),
            creditPurchaseView = root.requireViewById(R.id.talnenix_vip_sub_credit_purchase),
            productLayout = root.requireViewById(R.id.talnenix_vip_sub_product_layout),
            productDivider = root.requireViewById(R.id.talnenix_vip_sub_product_divider),
            footerTextView = root.requireViewById(R.id.talnenix_vip_sub_footer_text),
            footerLayout = root.requireViewById(R.id.talnenix_vip_sub_footer_layout),
            bottomLayout = root.requireViewById(R.id.talnenix_vip_sub_bottom_layout),
            fragmentContainer = root.requireViewById(R.id.talnenix_vip_sub_fragment_container),
            tabContainer = root.requireViewById(R.id.talnenix_vip_sub_tab_container),
            titleBar = root.requireViewById(R.id.talnenix_vip_sub_title_bar),
            bottomBar = root.requireViewById(R.id.talnenix_vip_sub_bottom_bar)
        )
    }
}
