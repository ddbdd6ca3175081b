package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.product.LanveBexProductAdapter
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData

/**
 * The pay window (subscription dialog) that [LanveBexDialogPresenter] drives. Its source was missing;
 * written from its callers' calls: the plainest layout (talnenix_vip__fragment_pay_window: title icon,
 * product list, agreement text, pay-limit tip) and the state the presenter reads and writes.
 * Payment itself goes through the presenter and the billing stand-in (which answers unpaid).
 */
class LanveBexDialogFragment(
    val config: TalneNixWindowConfigForServe,
    val windowCallback: TalneNixXmlLauncher.PayWindowCallback? = config.vipWindowCallback,
    paymentCallback: TalneNixApiConfig? = null
) : DialogFragment() {

    constructor() : this(TalneNixWindowConfigForServe())

    private val paymentCallbackArg: TalneNixApiConfig? = paymentCallback
    var presenter: LanveBexDialogPresenter? = null

    /** The pay-result callback handed to the failure dialog (the window's callback). */
    val payResultCallback: TalneNixXmlLauncher.PayWindowCallback?
        get() = windowCallback

    /** The window's callback (SubPayDialogStyleHandler's name for it). */
    val listener: TalneNixXmlLauncher.PayWindowCallback?
        get() = windowCallback

    var currentTabType: Int = 1
    var currentTab: Int
        get() = currentTabType
        set(value) { currentTabType = value }
    // The window opens on its config's entrance (the page's bizCode, else the SDK default).
    var entranceBizCode: String = config.entranceBizCode
    var isRetainShown: Boolean = false
    var hasShownRetainPopup: Boolean = false
    var isRetainPopupShowing: Boolean = false
    var themePathInt: Int = 0

    var titleIconView: ImageView? = null
    var agreementTextView: TextView? = null
    var productListView: RecyclerView? = null
    var payLimitTipView: TextView? = null
    var rightsInfoView: TextView? = null

    /** Controller of the top banners (null while the window shows none). */
    var bannerController: LanveBexBannerController? = null

    var entranceConfig: VipInfoByEntranceData? = null
    var validContract: Any? = null
    var meiDouBalanceInfo: Any? = null

    /** Starts the presenter for [activity] and shows the window. */
    fun start(activity: FragmentActivity) {
        val p = LanveBexDialogPresenter(activity, this, config, windowCallback, paymentCallbackArg)
        presenter = p
        applyTheme(config.themePathInt)
        show(activity.supportFragmentManager, "LanveBexDialogFragment")
    }

    fun applyTheme(themePathInt: Int) {
        this.themePathInt = themePathInt
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.talnenix_vip__fragment_pay_window, container, false)
        titleIconView = root.findViewById(R.id.talnenix_pay_window_title_icon)
        agreementTextView = root.findViewById(R.id.talnenix_pay_window_agreement)
        payLimitTipView = root.findViewById(R.id.talnenix_pay_window_pay_limit_tip)
        rightsInfoView = root.findViewById(R.id.talnenix_pay_window_rights_info)
        bindRightsInfo()
        productListView = root.findViewById<RecyclerView>(R.id.talnenix_pay_window_products)?.also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            // The presenter's product list shows here; the pay flow reads its selection.
            val adapter = presenter?.productAdapter ?: LanveBexProductAdapter()
            presenter?.productAdapter = adapter
            it.adapter = adapter
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window opens on its entrance's products: the presenter loads them into the list.
        presenter?.refreshProductLists(true)
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        windowCallback?.onDialogDismiss()
    }

    override fun onDestroyView() {
        titleIconView = null
        agreementTextView = null
        productListView = null
        payLimitTipView = null
        rightsInfoView = null
        super.onDestroyView()
    }

    fun onValidContractChecked(contract: Any?) {
        validContract = contract
    }

    fun showRetainPopup(retainPopup: ProductListsData.RetainPopup, product: ProductListData.ListData) {
        isRetainPopupShowing = true
        hasShownRetainPopup = true
        isRetainShown = true
    }

    /** type 1: pay limit by error type 50; type 2: pay limit error. */
    fun showPayLimitTip(type: Int) {
        payLimitTipView?.visibility = View.VISIBLE
    }

    fun refreshTabListAfter(delayMillis: Long) {
        val list = productListView ?: return
        list.postDelayed({ list.adapter?.notifyDataSetChanged() }, delayMillis)
    }

    fun onEntranceConfigSucceed(data: VipInfoByEntranceData?) {
        entranceConfig = data
        bindRightsInfo()
    }

    /** The rights entry shows the entrance's first right and opens its rights-info dialog; hidden when there is none. */
    private fun bindRightsInfo() {
        val view = rightsInfoView ?: return
        val rights = entranceConfig?.rights_list?.firstOrNull()
        view.visibility = if (rights != null) View.VISIBLE else View.GONE
        view.setOnClickListener(rights?.let { RightsInfoClickListener(this, it) })
    }

    fun getMeiDouBalanceInfo(product: ProductListData.ListData): Any? = meiDouBalanceInfo

    fun onVipInfoMeiDouBalanceSucceed(balanceInfo: Any?) {
        meiDouBalanceInfo = balanceInfo
    }

    /** Lays the tab's content out again after its banners changed. */
    fun refreshTabLayout(tabType: Int) {
        if (tabType == currentTabType) refreshTabListAfter(0L)
    }

    /** Shows (or hides) the loading dialog while the product list reloads. */
    fun setProductListLoading(activity: FragmentActivity, loading: Boolean) {
        if (loading) LanveBexLoadingDialog.showIfNotExist(activity, config.themePathInt)
        else LanveBexLoadingDialog.hide(activity)
    }

    fun onPaySucceed() {
        isRetainPopupShowing = false
    }
}
