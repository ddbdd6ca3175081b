/*
 * Defines the hooks that the VIP pay window calls on the host app for its lifecycle, product
 * display, payment and navigation. Most methods have an empty or pass-through default, so an
 * implementer overrides only what it needs. onActivityResult, onWindowReady and onWindowClosing
 * have no body and must be implemented. Several defaults keep payment moving on their own:
 * onPayRequestedWithData forwards to onPayRequested, which approves at once; handlePayResult runs
 * its action; and onPurchaseConfirm proceeds.
 */
package com.renvozo.library.mtsubxml

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.PayResultData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.ui.OnceResultCallback
import java.util.concurrent.ConcurrentHashMap

interface VipWindowCallback {
    fun onStart() {}
    fun onStop() {}
    /** The pay window hides its loading state (payment answered). */
    fun hideLoading() {}
    /** A payment finished (succeeded or failed). */
    fun onPayFinish() {}
    fun onShow() {}
    fun onClose() {}
    fun onCancel() {}
    fun onError(errorData: ErrorData) {}
    fun onRetry() {}

    fun onTransferData(oriTransferData: ConcurrentHashMap<String, String>, emptyListener: TalneNixXmlLauncher.EmptyListener) {}

    fun onPointClicked(activity: Activity, pointArgs: TalneNixWindowConfig.PointArgs) {}
    fun onPageEnter(context: Activity, pointArgs: TalneNixWindowConfig.PointArgs) {}
    fun onPageExit(context: Activity, pointArgs: TalneNixWindowConfig.PointArgs) {}
    fun onProductSelectedClose(activity: Activity) {}

    /**
     * 触发支付
     */
    fun onPayRequestedWithData(
        data: ProductListData.ListData,
        oriTransferData: ConcurrentHashMap<*, *>,
        payCallback: OnceResultCallback
    ) {
        // The default drops oriTransferData; override this method, not onPayRequested, to read it.
        onPayRequested(data, payCallback)
    }

    /**
     * 触发支付
     */
    fun onPayRequested(data: ProductListData.ListData, payCallback: OnceResultCallback) {
        // Answers true at once, so without an override every requested payment goes ahead.
        payCallback.onShouldProceedWithPaymentWithProduct(true)
    }

    /**
     * 购买商品
     */
    fun onProductBuy(data: ProductListData.ListData) {}

    /**
     * 处理支付结果
     */
    fun handlePayResult(
        payResult: PayResultData,
        data: ProductListData.ListData,
        isShowSubDialogCallback: TalneNixXmlLauncher.ActionCallback
    ) {
        // The default runs the action right away; an override that never calls run() keeps it from
        // running.
        isShowSubDialogCallback.run()
    }

    /**
     * 支付结果回调
     */
    fun onPayResult(payResult: PayResultData, product: ProductListData.ListData) {}

    fun onPurchaseConfirm(
        bizCode: Int,
        product: ProductListData.ListData, callback: PurchaseConfirmCallback
    ) {
        // Proceeds immediately; an override can hold the purchase until it calls proceed().
        callback.proceed()
    }

    fun onDialogDismiss() {}

    fun onActivityAttached(activity: Activity) {}
    fun onActivityDestroyed(activity: Activity) {}
    /**
     * Has no default body, like onWindowReady and onWindowClosing, so each implementation must
     * supply it.
     */
    fun onActivityResult(activity: Activity, requestCode: Int)

    fun onOpenUrl(activity: Activity, url: String) {}
    fun onSkipToUrl(skipUrl: String) {}
    fun onBackPressed(activity: Activity) {}
    fun onProductClick(product: ProductListData.ListData) {}
    fun onProductShow(product: ProductListData.ListData) {}
    fun onProductExpose(product: ProductListData.ListData) {}

    fun onRefresh() {}

    fun onLogin() {}

    /**
     * Returning false by default means no biz code is intercepted.
     */
    fun shouldInterceptBizCode(activity: FragmentActivity, bizCode: String): Boolean = false

    /**
     * 商品列表数据获取完成
     */
    fun checkData(data: List<*>) {}

    /**
     * 商品选中
     */
    fun onProductSelected(product: ProductListData.ListData, isChecked: Boolean) {}

    fun onWindowReady(activity: Activity)
    fun onWindowClosing(activity: Activity)
}

/** Told to go on with a purchase that the window asked the app to confirm. */
fun interface PurchaseConfirmCallback {
    /**
     * As a fun interface, it can be given as a lambda.
     */
    fun proceed()
}
