/*
 * Takes JSON parameters from a web page and shows a red packet dialog placed by percentage
 * coordinates, or replies to the page with an error. execute only asks for the parameters, and
 * SurpriseGiftCallback does the work once they arrive. The callback needs two things: a window
 * config built from the model's scene and appId, and a non-empty promotion list. When both are
 * present, the title, button text and list are copied into a RedEnvelopePromotion and passed to
 * RedPacketDialog. When either is missing, the page receives code 400004.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.graphics.Point
import android.net.Uri
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.pricing.buildWindowConfig
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.widget.RedPacketDialog
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard

/**
 * H5开启惊喜红包弹窗
 */
class TalneNixShowSurpriseGiftPopupScript(activity: Activity?, view: CommonWebView?, uri: Uri?) :
    ProtocolScript(activity, view, uri) {

    /**
     * Returns true at once; the dialog or error reply only happens later, when
     * SurpriseGiftCallback receives the parsed parameters.
     */
    override fun execute(): Boolean {
        requestParams(true, SurpriseGiftCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    /**
     * Parsed from the page's JSON; the initial values are the runtime default appId, empty
     * strings, position 0 and no promotion list.
     */
    class Model : UnProguard {
        var appId = RuntimeInfo.getDefaultAppId()
        var scene = ""
        var title = ""//弹窗顶部标题
        var buttonText = ""//按钮文案
        /**
         * Both positions are percentages of the screen, so 0 to 100 spans the whole width or
         * height.
         */
        var positionX = 0f//相对X轴位置（百分比）
        var positionY = 0f//相对Y轴位置（百分比）
        var redEnvelopePromotionList: List<ProductListsData.RedEnvelopePromotionInner>? = null
    }

    inner class SurpriseGiftCallback : JsonParamCallback<Model>(
        Model::class.java
    ) {

        override fun onReceiveValue(proguard: Model) {
            var model: Model = proguard as Model
            var config = buildWindowConfig(model.scene, model.appId)
            // A null or empty promotion list is handled the same as a missing config: both fall
            // through to the 400004 reply.
            if (config != null && !model.redEnvelopePromotionList.isNullOrEmpty()) {
                val fragmentActivity = activity as FragmentActivity

                var redEnvelopePromotion = ProductListsData.RedEnvelopePromotion()
                redEnvelopePromotion.top_title = model.title
                redEnvelopePromotion.button_title = model.buttonText
                redEnvelopePromotion.red_envelope_promotion_list =
                    model.redEnvelopePromotionList

                // 将百分比位置换算为屏幕坐标，Y轴自底部起算
                val screenSize = Point()
                val windowManager = fragmentActivity.getSystemService("window") as WindowManager
                // getRealSize gives the full display size, including areas taken by system bars.
                windowManager.defaultDisplay.getRealSize(screenSize)
                val screenWidth = screenSize.x.toFloat()
                val percent = 100f
                // With positionY 25 on a 2000 px tall screen, (1 - 0.25) * 2000 = 1500, so the
                // point is 25% up from the bottom; with positionX 50 on a 1080 px wide screen, x
                // is 540.
                val y = ((1 - model.positionY / percent) * screenSize.y).toInt()
                val position = Point((model.positionX / percent * screenWidth).toInt(), y)

                val dialog = RedPacketDialog(
                    fragmentActivity,
                    config,
                    redEnvelopePromotion,
                    position.x.toFloat(),
                    position.y.toFloat(),
                    SurpriseGiftPopupCallback(
                        this@TalneNixShowSurpriseGiftPopupScript,
                        model
                    )
                )
                dialog.show()
                // Returning here skips the error reply below, so the success path sends nothing to
                // the page from this method.
                return
            }
            val resultMeta = ResponseMeta(model, 400004, "config or data is null")
            val jsCallback = JsCallback(handlerCode, resultMeta)
            evaluateJavascript(jsCallback)
        }
    }
}
