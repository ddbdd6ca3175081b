/*
 * Handles a web page protocol call that opens a category purchase dialog. execute asks the base
 * class for JSON parameters, which reach PurchaseParamsCallback.onReceiveValue parsed into Model.
 * That callback builds a window config from scene and appId, overlays tracking data and the page's
 * non-empty overrides, and creates LanveBexMdDialogFragment with PurchaseDialogCallback. It then
 * shows a loading dialog and requests the category group list, whose result goes to
 * CategoriesCallback bound to the dialog's presenter. A missing config or presenter makes the
 * method return early with no request sent.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.EntranceCategoryListByGroupReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.utils.TalneNixUUID
import com.renvozo.library.mtsubxml.DefaultProductsSelection
import com.renvozo.library.mtsubxml.ui.CategoriesCallback
import com.renvozo.library.mtsubxml.ui.TalneNixWindowQaEvents
import com.renvozo.library.mtsubxml.ui.LanveBexMdDialogFragment
import com.renvozo.library.mtsubxml.ui.LanveBexLoadingDialog
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard
import app.h5.fillPointArgs
import app.pricing.DefaultProductSelector
import app.pricing.buildWindowConfig
import app.pricing.showDebugReason

class TalneNixShowPurchaseDialogScript(activity: Activity, view: CommonWebView, uri: Uri?) :
    ProtocolScript(activity, view, uri) {

    /**
     * Returning true only means the call was accepted; the dialog work happens in the callback
     * once the parameters arrive.
     */
    override fun execute(): Boolean {
        requestParams(true, PurchaseParamsCallback(this))
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    /**
     * The script is held explicitly so its activity can be cast for the dialog and passed, with
     * the Model, to PurchaseDialogCallback.
     */
    inner class PurchaseParamsCallback(

        private val script: TalneNixShowPurchaseDialogScript
    ) : ProtocolScript.JsonParamCallback<Model>(Model::class.java) {

        override fun onReceiveValue(model: Model) {
            // A null config ends the call here: no dialog, no request and no reply from this
            // method.
            val serve = buildWindowConfig(model.scene, model.appId) ?: return

            // The category request below reads its trace id from the presenter's config, not from
            // this value directly.
            serve.pointArgs.traceId = model.businessTraceId
            fillPointArgs(
                serve,
                model.trackParams,
                model.orderBigData,
                model.orderBusinessData,
                model.orderMiddlegroundData,
                model.trackParams,
                model.shouldMergeData
            )

            /*
             * 品类分组业务码，非空时覆盖配置
             */
            if (model.entranceBizCodeGroup.isNotEmpty()) {
                // Model defaults this to an empty string, so an empty value keeps whatever
                // buildWindowConfig set.
                serve.entranceBizCodeGroup = model.entranceBizCodeGroup
            }

            /*
            * 唯一识别商品码，非空时覆盖配置
            */
            if (model.entranceBizCode.isNotEmpty()) {
                serve.entranceBizCode = model.entranceBizCode
            }
            /*
             * 默认选中的商品组合
             */
            serve.defaultProductSelections =
                model.defaultProductSelections.map {
                    DefaultProductsSelection(
                        it.entranceBizCode,
                        it.selectProductId
                    )
                }.toMutableList()

            /*
             * 品类购买页：指定单个默认选中品类下标，(-1为不指定)
             */
            serve.purchaseWindowSelectIndex = model.selectIndex

            //APP场景
            serve.appScene = "1"
            // 标签类型目前只读取，不参与弹窗展示
            model.tabActiveType
            // The script's activity must be a FragmentActivity, or this cast throws before any
            // dialog exists.
            val dialog = LanveBexMdDialogFragment(
                script.activity as FragmentActivity,
                serve,
                "",
                false,
                false,
                PurchaseDialogCallback(script, model)
            )
            val presenter = dialog.presenter
            // Without a presenter there is no config to send or callback target, so the method
            // logs, shows a debug reason and stops before the loading dialog.
            if (presenter == null) {
                SSLog.e("LanveBexMDDialogFragment", null, "fatal error p is $presenter")
                showDebugReason("\u7f8e\u8c46\u8ba2\u9605\u534a\u7a97: presenter\u4e3anull\uff0c\u53ef\u80fd\u662fFragment\u91cd\u5efa\u5bfc\u81f4")
                return
            }
            // 展示加载框，再请求品类分组数据
            dialog.hostActivity?.let { LanveBexLoadingDialog.show(it, dialog.config.themePathInt) }
            val config = presenter.config
            val data = EntranceCategoryListByGroupReqData(
                config.entranceBizCodeGroup,
                config.appId,
                config.pointArgs.traceId
            )
            // Platform is 3 on the Google sub-channel and 1 otherwise.
            data.platform = if (RuntimeInfo.isGoogleSubChannel()) 3 else 1
            data.default_selected_list = DefaultProductSelector.toSelectionJson(config.defaultProductSelections)
            data.default_selected_tab_code = config.entranceBizCode
            // Merges the tab code, the config's default product id and the selection list into the
            // single product id the request carries.
            data.default_selected_product_id = DefaultProductSelector.resolveProductId(
                config.entranceBizCode,
                config.purchaseWindowDefaultProductId,
                config.defaultProductSelections
            )
            data.select_index = config.purchaseWindowSelectIndex
            TalneNixWindowQaEvents.emitDefaultSelectionRequest(
                "purchase_category_group",
                data.category_group_code,
                defaultSelectedList = data.default_selected_list,
                defaultSelectedTabCode = data.default_selected_tab_code,
                defaultSelectedProductId = data.default_selected_product_id,
                selectIndex = data.select_index.takeIf { it >= 0 }?.toString() ?: "",
                traceId = data.trace_id
            )
            // The response is handed to CategoriesCallback, which gets the presenter so the result
            // reaches this dialog.
            TalneNix.getEntranceCategoryListByGroup(data, CategoriesCallback(presenter))
        }
    }

    /**
     * Holds the page's parameters; the callback treats empty strings as "not given" for the group
     * and entrance codes.
     */
    class Model : UnProguard {
        var scene: String = ""
        var appId: String = RuntimeInfo.getDefaultAppId()
        var orderBigData: String = ""
        var orderBusinessData: String = ""
        var orderMiddlegroundData: String = ""
        var shouldMergeData: Boolean = true

        //入口业务码，非必传
        var entranceBizCode: String = ""
        var trackParams: HashMap<String, String> = HashMap(0)
        var entranceBizCodeGroup: String = ""
        var tabActiveType: Int = 0

        /**
         * 一次进同时弹窗多个默认商品(商品+选项组合)
         */
        var defaultProductSelections: List<DefaultProductsSelection> = mutableListOf()

        /**
         *  指定单个默认选中品类下标，(-1为不指定)
         */
        var selectIndex: Int = -1

        /**
         * 业务侧唯一id
         */
        var businessTraceId: String = TalneNixUUID.getUUID()
    }
}
