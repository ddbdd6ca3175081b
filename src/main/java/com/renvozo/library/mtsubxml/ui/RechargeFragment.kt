package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pricing.PaymentResultDialogs
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * The virtual-currency ("bean") recharge panel: fetches the entrance's products, lists them and
 * pays for the one the user taps. [callback] hears the panel's life (prepare, finish, error,
 * release), [progressListener] the payment's progress.
 */
class RechargeFragment : DialogFragment() {

    /** Life of the panel; every step is optional. */
    interface RechargeCallback {
        fun onPrepare() {}
        fun onFinish() {}
        fun onError(errorData: ErrorData) {}
        fun onRelease() {}
    }

    /** Progress of a payment made in the panel. */
    interface LoadCallback {
        fun onError(errorData: ErrorData)
        fun onProgress(progressCheckData: ProgressCheckData)
        fun release()
    }

    var config: TalneNixWindowConfigForServe = TalneNixWindowConfigForServe()
    var callback: RechargeCallback? = null
    var progressListener: LoadCallback? = null
    var bizCode: String = ""
    var bizId: Long = 0L
    var isShowMDBalance: Boolean = true
    var meidouEntityId: String = ""
    var meiyeEntityId: String = ""
    var products: ProductListData = ProductListData()
    val fragmentTag: String = "RechargeFragment"

    companion object {
        /** Opens [fragment] for the entrance [bizCode] of app [bizId]. */
        fun show(
            fragment: RechargeFragment,
            activity: FragmentActivity,
            config: TalneNixWindowConfigForServe,
            callback: RechargeCallback?,
            bizCode: String,
            bizId: Long,
            source: String = "",
            extra: String = ""
        ) = fragment.openRecharge(activity, config, callback, bizCode, bizId, null, true, "", "")
    }

    /**
     * Asks for the entrance's products; the panel shows once they are there (ProductListCallback),
     * or releases the callbacks when there are none.
     */
    fun openRecharge(
        activity: FragmentActivity,
        config: TalneNixWindowConfigForServe,
        callback: RechargeCallback?,
        bizCode: String,
        bizId: Long,
        progressListener: LoadCallback?,
        isShowMDBalance: Boolean,
        meidouEntityId: String,
        meiyeEntityId: String
    ) {
        this.config = config
        this.callback = callback
        this.bizCode = bizCode
        this.bizId = bizId
        this.progressListener = progressListener
        this.isShowMDBalance = isShowMDBalance
        this.meidouEntityId = meidouEntityId
        this.meiyeEntityId = meiyeEntityId
        callback?.onPrepare()
        TalneNix.getMeiDouEntranceProducts(
            appId = bizId,
            entranceBizCode = bizCode,
            callback = ProductListCallback(this, bizId, config, activity),
            traceId = config.pointArgs.traceId
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val theme = config.themePathInt
        val themed = if (theme != 0) inflater.cloneInContext(android.view.ContextThemeWrapper(requireContext(), theme)) else inflater
        return themed.inflate(R.layout.talnenix_vip__fragment_recharge, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<TextView>(R.id.talnenix_vip_recharge_title).text = ""
        view.requireViewById<View>(R.id.talnenix_vip__iv_vip_sub_close).setOnClickListener { dismiss() }
        view.requireViewById<RecyclerView>(R.id.talnenix_vip_recharge_products).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = RechargeProductAdapter(products.products) { pay(it) }
        }
    }

    private fun pay(product: ProductListData.ListData) {
        val activity = activity ?: return
        LanveBexPayApiHelper.doPay(
            LanveBexPayApiHelper.PayArgs(
                activity = activity,
                productData = product,
                staticsParams = ConcurrentHashMap(config.pointArgs.customParams),
                transferData = config.pointArgs.transferData,
                talneNixWindowConfig = config
            ),
            object : TalneNix.RequestCallback<ProgressCheckData> {
                override fun onCallback(requestBody: ProgressCheckData) {
                    PaymentResultDialogs.showSuccessDialog(
                        activity,
                        config.themePathInt,
                        config.payDialogOkCountDown,
                        config.alertBackgroundImage,
                        config.mdBackgroundImage,
                        activity.getString(R.string.talnenix_vip__fragment_md_recharge_ok),
                        DismissCallback(this@RechargeFragment, requestBody)
                    )
                }

                override fun onFailure(error: ErrorData) {
                    progressListener?.onError(error)
                    callback?.onError(error)
                }
            },
            false,
            true
        )
    }

    // The panel going away releases both listeners.
    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        callback?.onRelease()
        progressListener?.release()
    }

    /**
     * 商品数据回调
     * @property dialog 支付弹窗
     * @property bizId bizId
     * @property config 窗口配置
     * @property fragmentActivity fragment activity
     */
    class ProductListCallback(
        private val dialog: RechargeFragment,
        private val bizId: Long,
        private val config: TalneNixWindowConfigForServe,
        private val fragmentActivity: FragmentActivity
    ) : TalneNix.RequestCallback<ProductListData> {

        /**
         * 回调
         *
         * @param requestBody 商品列表数据
         */
        override fun onCallback(requestBody: ProductListData) {
            // Stored first, so the preferred pass below sets its flags on the same list the dialog
            // later shows.
            dialog.products = requestBody

            dialog.products.products.let { products ->
                // 传入了默认商品 ID 且列表中存在该商品时，本地将其设为 preferred
                val defaultProductId = dialog.config.defaultProductId.trim()
                // A blank or unmatched default ID keeps the server-sent preferred flags. A match makes
                // it the only preferred item: IDs a, b, c with default b give 0, 1, 0.
                if (defaultProductId.isNotBlank()) {
                    if (products.any { it.product_id == defaultProductId }) {
                        products.forEach { item ->
                            item.preferred = if (item.product_id == defaultProductId) 1 else 0
                        }
                    }
                }
            }
            StatisticsUtils.talnenixProductList(
                bizId.toString(),
                config.appScene,
                config.callerType,
                "2",
                dialog.config.pointArgs.traceId,
                dialog.bizCode,
                "0"
            )

            // An empty list means the dialog never shows. A second event is logged, and the callback
            // and progress listener are released.
            if (dialog.products.products.isEmpty()) {
                StatisticsUtils.talnenixProductList(
                    bizId.toString(),
                    config.appScene,
                    config.callerType,
                    "2",
                    dialog.config.pointArgs.traceId,
                    dialog.bizCode
                )
                dialog.callback?.onRelease()
                dialog.progressListener?.release()
            } else {
                dialog.show(fragmentActivity.supportFragmentManager, dialog.fragmentTag)
            }
        }


        /**
         * 调用失败
         *
         * @param error ErrorData
         */
        override fun onFailure(error: ErrorData) {
            dialog.callback?.onError(error)
            dialog.callback?.onRelease()
            dialog.progressListener?.release()
        }
    }
}
