/*
 * Shows a confirm dialog that the page asks for, and reports the user's choice back to it. The
 * request is parsed into DialogData. mtCommandScriptListener gets the first chance to show it; if
 * it does not, a ModalDialogFragment is shown. Each way out of the fragment reports once through
 * sendDialogResult: the buttons send the result directly, and any other dismissal sends a cancel
 * from onDestroyView. notifyOnDestroy makes sure the result is not sent twice.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.R
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.CommandScriptListener
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard

class DialogProtocol(
    fragment: Activity, webView: CommonWebView?, url: Uri?
) : ProtocolScript(fragment, webView, url), CommandScriptListener.ModalCallback {

    /**
     * The colors are hex strings checked by parseColorOr. An empty cancelText or confirmText keeps
     * the label set in the layout. back controls isCancelable.
     */
    class DialogData : UnProguard {
        @SerializedName("title")
        var title = ""
        @SerializedName("content")
        var content = ""
        @SerializedName("showCancel")
        var showCancel = true
        @SerializedName("cancelText")
        var cancelText = ""
        @SerializedName("cancelColor")
        var cancelColor = "#000000"
        @SerializedName("cancelBgColor")
        var cancelBgColor = "#F7F7F8"
        @SerializedName("confirmText")
        var confirmText = ""
        @SerializedName("confirmColor")
        var confirmColor = "#576B95"
        @SerializedName("confirmBgColor")
        var confirmBgColor = "#FD3960"
        @SerializedName("mask")
        var mask = true
        @SerializedName("maskClosable")
        var maskClosable = true
        @SerializedName("maskColor")
        var maskColor = "#2D000000"
        @SerializedName("back")
        var back = true
    }

    class ModalDialogFragment(
        private val data: DialogData?,
        private val protocol: DialogProtocol?
    ) : DialogFragment() {

        /**
         * Used when the system recreates the fragment. Data is then null, so onCreateView
         * dismisses it at once and no result is sent.
         */
        constructor() : this(null, null)

        /**
         * Stays true until a button sends its result. Any other dismissal, such as the back key or
         * a tap on the mask, then reports a cancel from onDestroyView.
         */
        var notifyOnDestroy: Boolean = true

        /**
         * Color.parseColor throws a RuntimeException on a malformed value, and then the fallback
         * is used, so the fallback must itself be valid.
         */
        private fun parseColorOr(color: String?, fallback: String): Int {
            return try {
                Color.parseColor(color)
            } catch (e: RuntimeException) {
                Color.parseColor(fallback)
            }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val data = data
            if (data == null) {
                dismissAllowingStateLoss()
                return null
            }
            // The single-confirm layout may have no tv_cancel view, which is why cancelBtn is
            // checked for null below.
            val view = if (data.showCancel) {
                inflater.inflate(R.layout.webview_confirm_dialog, container, false)
            } else {
                inflater.inflate(R.layout.webview_single_confirm_dialog, container, false)
            }
            view.findViewById<TextView>(R.id.tv_title)!!.text = data.title
            view.findViewById<TextView>(R.id.tv_content)!!.text = data.content
            val confirmBtn = view.findViewById<TextView>(R.id.tv_confirm)!!
            if (data.confirmText.isNotEmpty()) {
                confirmBtn.text = data.confirmText
            }
            val confirmDrawableForSelectedState = confirmBtn.context.getDrawable(R.drawable.web_view_dialog_confirm_bg)
            // The background is recolored only when it is a GradientDrawable; otherwise the
            // layout's background stays.
            if (confirmDrawableForSelectedState is GradientDrawable) {
                confirmDrawableForSelectedState.setColor(parseColorOr(data.confirmBgColor, "#FD3960"))
                confirmBtn.background = confirmDrawableForSelectedState
            }
            confirmBtn.setTextColor(parseColorOr(data.confirmColor, "#576B95"))
            confirmBtn.setOnClickListener {
                // The page hears the confirm here, so dismissing must not report a cancel.
                notifyOnDestroy = false
                protocol?.sendDialogResult(modal = data, showed = true)
                dismissAllowingStateLoss()
            }
            val cancelBtn = view.findViewById<TextView>(R.id.tv_cancel)
            if (cancelBtn != null) {
                if (data.cancelText.isNotEmpty()) {
                    cancelBtn.text = data.cancelText
                }
                cancelBtn.setTextColor(parseColorOr(data.cancelColor, "#000000"))
                val cancelDrawableForSelectedState = cancelBtn.context.getDrawable(R.drawable.web_view_dialog_cancel_bg)
                if (cancelDrawableForSelectedState is GradientDrawable) {
                    cancelDrawableForSelectedState.setColor(parseColorOr(data.cancelBgColor, "#F7F7F8"))
                    cancelBtn.background = cancelDrawableForSelectedState
                }
                cancelBtn.setOnClickListener {
                    notifyOnDestroy = false
                    protocol?.sendDialogResult(modal = data, showed = false)
                    dismissAllowingStateLoss()
                }
            }
            dialog?.setCanceledOnTouchOutside(data.maskClosable)
            isCancelable = data.back
            return view
        }

        override fun onDestroyView() {
            if (notifyOnDestroy) {
                val data = data
                if (data != null) {
                    protocol?.sendDialogResult(modal = data, showed = false)
                }
            }
            super.onDestroyView()
        }

        override fun onStart() {
            super.onStart()
            // 设置宽度
            dialog?.window?.let {
                val lp = it.attributes
                data?.let { data ->
                    lp.width = Resources.getSystem().displayMetrics.widthPixels * 280 / 360
                    if (!data.mask) {
                        lp.dimAmount = 0f
                    } else {
                        // Only the alpha of maskColor is used, and the color part is ignored. With
                        // the default #2D000000 the alpha is 0x2D = 45, so the dim is 45/255,
                        // about 0.18.
                        lp.dimAmount = Color.alpha(parseColorOr(data.maskColor, "#2D000000")) / 255f
                    }
                    // The window's default background becomes transparent, so only the inflated
                    // layout's background shows.
                    it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                it.attributes = lp
            }
        }
    }

    inner class ShowModalCallback : JsonParamCallback<DialogData>(DialogData::class.java) {
        override fun onReceiveValue(data: DialogData) {
            // If the host is not a FragmentActivity, nothing is shown and the page gets no
            // callback.
            val activity = activity as? FragmentActivity
            if (activity != null) {
                // A null listener, or showModal returning false, means it did not take the
                // request, so the built-in fragment is used.
                if (webView?.mtCommandScriptListener?.showModal(data, this@DialogProtocol) != true) {
                    val dialog = ModalDialogFragment(data, this@DialogProtocol)
                    dialog.show(activity.supportFragmentManager, "showModal")
                }
            }
        }
    }

    override fun execute(): Boolean {
        requestParams1(ShowModalCallback())
        return true
    }

    /**
     * showed true reports confirm, false reports cancel. The original DialogData is echoed as
     * params.
     */
    fun sendDialogResult(modal: DialogData, showed: Boolean) {
        val result = if (showed) {
            mapOf("confirm" to true, "cancel" to false)
        } else {
            mapOf("confirm" to false, "cancel" to true)
        }
        val callback = JsCallback(handlerCode, ResponseMeta(params = modal), result)
        evaluateJavascript(callback)
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }
}
