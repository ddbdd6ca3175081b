/*
 * Shows a toast requested by the page, or hides the current one, and answers the page through a
 * JavaScript callback. execute first dismisses whatever toast the shared companion reference
 * holds. For the showToast host it then parses ToastData and, unless the host listener takes the
 * request, inflates an image, font-icon or plain-text layout. That view is shown as a
 * DialogFragment when mask is set and as a PopupWindow otherwise. The shown object is stored
 * weakly in currentToast, so the next request or the activity's destruction can close it.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.Glide
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.WebViewResources
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.UnProguard
import app.main.MainApplication
import ui.display.DisplayUtils
import java.lang.ref.WeakReference

class ToastProtocol(activity: Activity, commonWebView: CommonWebView, protocol: Uri) : ProtocolScript(activity, commonWebView, protocol) {

    companion object {
        /**
         * Shared across instances so that a new request can close the previous toast. It holds
         * either a DialogFragment or a PopupWindow, hence Any. A weak reference means this field
         * alone does not keep a closed toast alive.
         */
        var currentToast: WeakReference<Any?>? = null

        /**
         * Computed once, when the companion is first used, from the application's display metrics;
         * plain-text toasts compare their measured title width against it.
         */
        val maxSingleLineWidth = DisplayUtils.dpToPxFloat(MainApplication.instance, 192f)

        /**
         * Does nothing when nothing was recorded or the object was already collected. Otherwise
         * the reference is cleared for any recorded object, even one that is neither a dialog nor
         * a popup.
         */
        fun dismissCurrentToast() {
            currentToast?.get()?.run {
                // dismissAllowingStateLoss does not throw when the activity has already saved its
                // state.
                if (this is DialogFragment) dismissAllowingStateLoss()
                // dismiss 抛出的异常不影响主流程，这里直接忽略
                else if (this is PopupWindow) try {
                    dismiss()
                } catch (e: Exception) {
                }
                currentToast = null
            }
        }

        fun showDialogToast(activity: FragmentActivity, toastView: View, toastData: ToastData) {
            val toastDialog = ToastDialog(toastView, toastData)
            toastDialog.show(activity.supportFragmentManager, "showToast")
            // The dialog is recorded only after show has been called; its own timer is started
            // later, in onCreateView.
            currentToast = WeakReference(toastDialog)
        }
    }

    /**
     * Returns without showing anything when the web view is gone. The web view is only the
     * starting point for finding an anchor.
     */
    fun showPopupToast(activity: FragmentActivity, toastView: View, toastData: ToastData) {
        var windowContainer: View = webView ?: return
        val window = PopupWindow(toastView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Recorded before the popup is shown, so that dismissCurrentToast and the destroy observer
        // can reach it.
        currentToast = WeakReference(window)
        // If the activity is destroyed before the timer runs, this dismisses the current toast and
        // then unregisters itself, so it acts at most once.
        val observer = object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                dismissCurrentToast()
                activity.lifecycle.removeObserver(this)
            }
        }
        activity.lifecycle.addObserver(observer)
        // The delay is duration in milliseconds, 1500 unless the page sends another value; the
        // task receives the observer and the window along with the protocol and activity.
        toastView.postDelayed(ToastDismissTask(this, activity, observer, window), toastData.duration.toLong())
        // 向上查找 android.R.id.content 节点，用它来做载体，展示toast
        var parent = windowContainer.parent as ViewGroup?
        while (parent != null) {
            if (parent.id == android.R.id.content) {
                windowContainer = parent
                break
            }
            parent = parent.parent as ViewGroup?
        }
        // showAtLocation uses the anchor only for its window, and Gravity.CENTER with zero offsets
        // centres the popup in that window.
        window.showAtLocation(windowContainer, Gravity.CENTER, 0, 0)
    }

    /**
     * Any host other than showToast counts as a hide request: the host listener hides its own
     * toast, and the page gets a default response. The method always reports the request as
     * handled.
     */
    override fun execute(): Boolean {
        dismissCurrentToast()
        if ("showToast" == protocolUri.host) {
            requestParams1(ToastCallback())
        } else {
            webView?.mtCommandScriptListener?.hideToast()
            evaluateJavascript(JsCallback(handlerCode, ResponseMeta()))
        }
        return true
    }

    override fun isNeedProcessInterval() = false

    /**
     * Gson fills these fields by their serialized names, and keys that are missing keep the
     * defaults. The strings are nullable because a JSON null overrides the empty default.
     */
    class ToastData : UnProguard {
        @SerializedName("mask")
        var mask = false

        @SerializedName("title")
        var title: String? = ""

        @SerializedName("icon")
        var icon: String? = ""

        @SerializedName("image")
        var image: String? = ""

        @SerializedName("duration")
        var duration = 1500

        override fun toString(): String {
            return "ToastData(title=$title, icon=$icon, image=$image, duration=$duration, mask=$mask)"
        }
    }

    /**
     * The constructor values are not put into fragment arguments, so an instance that the
     * framework recreates has nulls here and dismisses itself in onCreateView.
     */
    class ToastDialog(val anchorView: View? = null, val toastData: ToastData? = null) : DialogFragment() {


        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            // With no view the dialog dismisses itself at once and shows nothing. Otherwise the
            // dismissal is posted on the view and runs after duration milliseconds.
            if (anchorView == null) dismissAllowingStateLoss()
            anchorView?.postDelayed(this::dismissAllowingStateLoss, (toastData?.duration ?: 1500).toLong())
            return anchorView
        }

        override fun onStart() {
            super.onStart()
            // Neither the back key nor an outside touch closes the toast; it goes away through its
            // timer or through dismissCurrentToast.
            isCancelable = false
            dialog?.apply { setCanceledOnTouchOutside(false) }
            // make background transparent
            dialog?.window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
                attributes.dimAmount = 0f
                attributes.gravity = Gravity.CENTER
                // Assigning attributes back to itself pushes the edited layout parameters to the
                // window. A dim of zero leaves the page behind undimmed.
                attributes = attributes
            }
        }
    }

    inner class ToastCallback : JsonParamCallback<ToastData>(ToastData::class.java) {
        /**
         * Nothing is shown and no callback is sent when the web view is gone or the title is null
         * or empty.
         */
        override fun onReceiveValue(proguard: ToastData) {
            val toastData = proguard as ToastData
            val webView = webView
            if (webView != null && !toastData.title.isNullOrEmpty()) {
                Logger.log("showToast", "onReceiveValue: $toastData")
                // A listener result of true means the host has shown the toast itself. A false
                // result or a missing listener falls through to the built-in views, which check
                // image first, then icon, then plain text.
                if (webView.mtCommandScriptListener?.showToast(toastData) != true) {
                    val context = webView.context
                    if (!toastData.image.isNullOrEmpty()) {
                        val image = toastData. image
                        val view = LayoutInflater.from(context).inflate(WebViewResources.layout.webvew_toast_with_image, null).apply {
                            val icon: ImageView = findViewById<ImageView>(WebViewResources.id.iv_icon)!!
                            Glide.with(icon).load(image).into(icon)
                            val content = findViewById<TextView>(WebViewResources.id.tv_content)!!
                            content.text = toastData.title
                        }
                        // mask 为 true 时用对话框展示，否则用 PopupWindow
                        (activity as? FragmentActivity)?.run { if (toastData.mask) showDialogToast(this, view, toastData) else showPopupToast(this, view, toastData) }
                    } else if (!toastData.icon.isNullOrEmpty()) {
                        val icon = toastData.icon
                        val view = LayoutInflater.from(context).inflate(WebViewResources.layout.webvew_toast_with_icon, null).apply {
                            val image: TextView = findViewById<TextView>(WebViewResources.id.tv_icon)!!.apply iconView@{
                                // The icon string is drawn with glyphs from the bundled icon font,
                                // which is loaded from assets for every toast. The top margin is
                                // set to that font's descent at the view's text size.
                                val typeface = Typeface.createFromAsset(context.assets, "fonts/webview_icomoon.ttf")
                                this.typeface = typeface
                                text = icon
                                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = Paint().apply {
                                    this.typeface = typeface
                                    textSize = this@iconView.textSize
                                }.fontMetrics.descent.toInt()
                            }
                            val content = findViewById<TextView>(WebViewResources.id.tv_content)!!
                            content.text = toastData.title
                        }
                        (activity as? FragmentActivity)?.run { if (toastData.mask) showDialogToast(this, view, toastData) else showPopupToast(this, view, toastData) }
                    } else {
                        val view = LayoutInflater.from(context).inflate(WebViewResources.layout.webview_toast, null).apply {
                            val paint = findViewById<TextView>(WebViewResources.id.tv_content)!!.paint
                            // Measured with the content view's own paint and text size. Widths at or
                            // above the limit get the multi-line background.
                            val textWidth = paint.measureText(toastData.title)
                            // For example, with a limit of 600 px a title that measures 600 px
                            // gets the multi-line background, while one that measures 599 px gets
                            // the single-line one.
                            if (textWidth >= maxSingleLineWidth) {
                                setBackgroundResource(WebViewResources.drawable.web_view_toast_mutil_line_bg)
                            } else {
                                setBackgroundResource(WebViewResources.drawable.web_view_toast_bg)
                            }
                            val content = findViewById<TextView>(WebViewResources.id.tv_content)!!
                            content.text = toastData.title
                        }
                        (activity as? FragmentActivity)?.run { if (toastData.mask) showDialogToast(this, view, toastData) else showPopupToast(this, view, toastData) }
                    }
                }
                // This callback is sent whenever a title was present: after the host listener,
                // after a built-in toast, or when the activity is not a FragmentActivity and so
                // nothing was shown. The parsed data is echoed back as params.
                evaluateJavascript(JsCallback(handlerCode, ResponseMeta(params = toastData)))
            }
        }
    }

}
