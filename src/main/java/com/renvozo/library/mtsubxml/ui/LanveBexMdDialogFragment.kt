package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.product.LanveBexProductAdapter
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetEntranceProductsByFunctionData
import com.renvozo.library.talnenix.bean.GetValidContractData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import talnenix.util.ProductListHelper
import talnenix.util.VipInfoHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * The virtual-currency (meidou) purchase half window: the products that unlock a function
 * (subscriptions and coin packs, [productData]), the coin balance and a pay button. The H5 scripts
 * open it; [LanveBexPresenter] loads its VIP state and balance. Its source was missing; written
 * from its callers (EntranceProductsCallback, LanveBexPresenter, the h5 function script, the pay
 * button's ClickRouter) in the plainest layout. Payment goes through [LanveBexPayApiHelper] and
 * the billing stand-in (which answers unpaid).
 */
class LanveBexMdDialogFragment() : DialogFragment() {

    /** The page that opened the window. */
    var hostActivity: FragmentActivity? = null
    val fragmentActivity: FragmentActivity?
        get() = hostActivity

    var config: TalneNixWindowConfigForServe = TalneNixWindowConfigForServe()

    /** The H5 page's bridge (function or purchase script). */
    var callback: TalneNixApiConfig? = null

    /** The window config's callback (the pages' pay-window hooks). */
    val windowCallback: TalneNixXmlLauncher.PayWindowCallback?
        get() = config.vipWindowCallback as? TalneNixXmlLauncher.PayWindowCallback

    lateinit var presenter: LanveBexPresenter

    /** Message the product request is for (sent as the request's custom data). */
    var messageId: String = ""
    var isPayAndConsume: Boolean = false

    /** Set for members only: the coin packs (purchase_info) are dropped from the answer. */
    var purchaseInfoHidden: Boolean = false

    /** Custom data sent with the products-by-function request. */
    val requestExtra: String
        get() = messageId

    /** Answer of the products-by-function request. */
    var productData: GetEntranceProductsByFunctionData? = null

    /** The coin entrance of purchase_info. */
    var meidouAppId: Long = 0L
    var entranceBizCode: String = ""

    /** Coin accounts whose balance is shown. */
    var meidouEntityId: String = ""
    var meiyeEntityId: String = ""

    var binding: MdDialogBinding? = null
    var vipInfo: VipInfoByEntranceData? = null
    var validContract: GetValidContractData? = null

    constructor(
        activity: FragmentActivity,
        config: TalneNixWindowConfigForServe,
        messageId: String,
        isPayAndConsume: Boolean,
        isOnlyShowProductForVip: Boolean,
        callback: TalneNixApiConfig?
    ) : this() {
        hostActivity = activity
        this.config = config
        this.messageId = messageId
        this.isPayAndConsume = isPayAndConsume
        this.purchaseInfoHidden = isOnlyShowProductForVip
        this.callback = callback
        presenter = LanveBexPresenter(activity, this, config, windowCallback, callback)
    }

    /** Views of the window, built in [onCreateView]. */
    class MdDialogBinding(
        val root: View,
        /** The dimmed background behind the card. */
        val maskBackground: View,
        /** The card with the window's content. */
        val dialogCard: View,
        val contentLayout: LinearLayout,
        val tvBalance: TextView,
        val tvVipInfo: TextView,
        val productList: RecyclerView,
        val tvExplain: TextView,
        val payButton: TextView
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(0xFFFFFFFF.toInt())
        }
        val vipText = TextView(context)
        val explain = TextView(context)
        val balance = TextView(context)
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        val pay = TextView(context).apply {
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(0xFF000000.toInt())
            setTextColor(0xFFFFFFFF.toInt())
            text = context.getString(android.R.string.ok)
        }
        content.addView(vipText)
        content.addView(balance)
        content.addView(list)
        content.addView(explain)
        content.addView(pay)
        val mask = FrameLayout(context).apply {
            setBackgroundColor(0x99000000.toInt())
            addView(content, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            ))
        }
        val adapter = LanveBexProductAdapter { updatePriceTexts(it) }
        list.adapter = adapter
        if (::presenter.isInitialized) {
            presenter.productAdapter = adapter
        }
        val products = ArrayList<ProductListData.ListData>()
        productData?.sub_info?.products?.let { products.addAll(it) }
        productData?.purchase_info?.products?.let { products.addAll(it) }
        adapter.updateProductList(ProductListData(data = products))
        pay.setOnClickListener { submitProductPayment(null, true) }
        binding = MdDialogBinding(mask, mask, content, content, balance, vipText, list, explain, pay)
        return mask
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (::presenter.isInitialized) {
            presenter.refreshVirtualCurrency(false, null)
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** Shows [message] (an error of the product request) and closes nothing. */
    fun showError(message: String) {
        val context = hostActivity ?: return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun updateVipInfo(data: VipInfoByEntranceData) {
        vipInfo = data
        binding?.tvVipInfo?.text = if (VipInfoHelper.isVip(data.vip_info)) "VIP" else ""
    }

    /** The pay button shows the selected product's price. */
    fun updatePriceTexts(product: ProductListData.ListData) {
        binding?.payButton?.text = ProductListHelper.formatProductPrice(product)
    }

    /** The selected product's explanation (its bottom text) under the products. */
    fun updateExplainViews(product: ProductListData.ListData) {
        binding?.tvExplain?.text = product.bottom_explain?.explain.orEmpty()
    }

    fun onValidContractChanged2(data: GetValidContractData?) {
        validContract = data
    }

    /** A payment went through: the page is told and the window closes. */
    fun onSubSucceed() {
        dismissAllowingStateLoss()
    }

    /**
     * Pays for [product] (the selected one when null). [fromPayButton] marks a tap on the pay
     * button; the result goes to the H5 bridge.
     */
    fun submitProductPayment(product: ProductListData.ListData?, fromPayButton: Boolean) {
        val activity = hostActivity ?: return
        val target = product ?: presenter.productAdapter?.getSelectedItem() ?: return
        val transferData = ConcurrentHashMap(config.pointArgs.transferData)
        val staticsParams = ConcurrentHashMap(config.pointArgs.customParams)
        LanveBexPayApiHelper.toPay(
            LanveBexPayApiHelper.PayArgs(activity, target, staticsParams, transferData, config),
            object : TalneNix.RequestCallback<ProgressCheckData> {
                override fun onCallback(requestBody: ProgressCheckData) {
                    callback?.onProgressChecked(requestBody, target)
                    presenter.refreshVirtualCurrency(true, null)
                }

                override fun onFailure(error: ErrorData) {
                    callback?.onPayFailed()
                }
            },
            fromPayButton,
            true
        )
    }

    /** The window's VIP state request (was a same-named piece of VipInfoCallback). */
    class VipInfoCallback(private val presenter: LanveBexMdDialogFragment) : ApiCallback<VipInfoByEntranceData> {
        override fun onSuccess(response: VipInfoByEntranceData) {
            presenter.updateVipInfo(response)
        }
    }
}
