package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.h5.script.PlaceholderScript
import com.renvozo.library.mtsubxml.h5.script.RechargeDialogClosedHandler
import com.renvozo.library.talnenix.bean.ProductListData
import java.util.concurrent.ConcurrentHashMap

/**
 * The "leaf" recharge panel the H5 recharge command opens: lists the virtual-currency products
 * that ProductListCallback fetched and pays for the one the user taps; the result goes back to
 * the page through [scriptSession] (ProgressCheckRequestCallback).
 */
class MyRechargeDialogFragment : DialogFragment() {
    // The page's handler object for this panel (it declares nothing yet).
    var callback: PlaceholderScript? = null

    // The H5 session that hears the panel's result and its closing.
    var scriptSession: RechargeDialogClosedHandler? = null

    var windowConfig: TalneNixWindowConfigForServe = TalneNixWindowConfigForServe()
    var appId: Long = 0L

    // Entrance biz code the products were asked for (also the statistics' placeholder).
    var placeholderText: String = ""
    var title: String = ""
    var count: Int = 0
    var meidouEntityId: String = ""
    var meiyeEntityId: String = ""
    var productListData: ProductListData = ProductListData()

    val logTag: String = "MyRechargeDialogFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val theme = arguments?.getInt("key_theme", 0) ?: 0
        val themed = if (theme != 0) inflater.cloneInContext(android.view.ContextThemeWrapper(requireContext(), theme)) else inflater
        return themed.inflate(R.layout.talnenix_vip__fragment_recharge, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<TextView>(R.id.talnenix_vip_recharge_title).text = title
        view.requireViewById<View>(R.id.talnenix_vip__iv_vip_sub_close).setOnClickListener { dismiss() }
        view.requireViewById<RecyclerView>(R.id.talnenix_vip_recharge_products).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = RechargeProductAdapter(productListData.products) { pay(it) }
        }
    }

    private fun pay(product: ProductListData.ListData) {
        val activity = activity ?: return
        LanveBexPayApiHelper.doPay(
            LanveBexPayApiHelper.PayArgs(
                activity = activity,
                productData = product,
                staticsParams = ConcurrentHashMap(windowConfig.pointArgs.customParams),
                transferData = windowConfig.pointArgs.transferData,
                talneNixWindowConfig = windowConfig
            ),
            ProgressCheckRequestCallback(this),
            false,
            true
        )
    }

    // Closing the panel tells the page.
    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        scriptSession?.onClosed()
    }
}
