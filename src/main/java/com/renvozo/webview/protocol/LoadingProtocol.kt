/*
 * Shows or hides a loading indicator for the web page, chosen by the protocol URI's host.
 * "showLoading" parses LoadingData and first offers it to mtCommandScriptListener. If the listener
 * declines, mask true shows a non-cancelable LoadingDialogFragment; mask false shows a PopupWindow
 * centred over the activity's content view, with a key listener and a lifecycle observer.
 * "hideLoading" dismisses both, clears their references and tells the listener. dialogRef and
 * popupRef live in the companion object, so all instances share them and a hide dismisses whatever
 * any instance showed.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.R
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard
import java.lang.ref.WeakReference

class LoadingProtocol(
    activity: Activity,
    commonWebView: CommonWebView,
    protocol: Uri
) : ProtocolScript(activity, commonWebView, protocol) {

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    override fun execute(): Boolean {
        // Any host other than the two below does nothing and still returns true.
        val host = protocolUri.host
        if ("showLoading" == host) {
            requestParams(
                LoadingCallback(
                    this
                )
            )
        } else if ("hideLoading" == host) {
            // Dismissing while allowing state loss avoids an exception if the activity has already
            // saved its state.
            dialogRef?.get()?.dismissAllowingStateLoss()
            dialogRef = null
            dismissPopup()

            // The listener is told to hide even when it did not show anything, and the page always
            // gets code 0.
            webView?.mtCommandScriptListener?.hideLoading()
            evaluateJavascript(
                JsCallback(
                    handlerCode,
                    ResponseMeta(
                        null,
                        0
                    )
                )
            )
        }
        return true
    }

    inner class LoadingCallback(private val protocol: LoadingProtocol) :
        JsonParamCallback<LoadingData>(LoadingData::class.java) {
        override fun onReceiveValue(unProguard: LoadingData) {
            val loadingData = unProguard as LoadingData
            val activity = protocol.activity ?: return
            // CommonWebView is a ViewGroup, so it serves as the anchor until a content ancestor is
            // found.
            var rootView: ViewGroup = protocol.webView ?: return
            if (activity !is FragmentActivity) return
            // A true return means the listener shows its own indicator; nothing is created here,
            // but the page still gets code 0.
            if (protocol.webView?.mtCommandScriptListener?.showLoading(loadingData) == true) {
                // the listener shows its own loading
            } else {
                // Walks up the ancestors to the android.R.id.content view; if no ancestor has that
                // id, the popup is anchored on the web view.
                var parent = rootView.parent as ViewGroup?
                while (parent != null) {
                    if (parent.id == android.R.id.content) {
                        rootView = parent
                        break
                    }
                    parent = parent.parent as ViewGroup?
                }
                // Only one form is shown at a time: a mask dialog dismisses the popup, and a popup
                // dismisses the dialog.
                if (loadingData.mask) {
                    protocol.dismissPopup()
                    // A fragment is reused only while the weak reference still holds it; otherwise
                    // a new one is built with this request's data.
                    var dialogFragment = dialogRef?.get()
                    if (dialogFragment == null) {
                        dialogFragment = LoadingDialogFragment(
                            loadingData
                        )
                        dialogRef = WeakReference(dialogFragment)
                    }
                    if (!dialogFragment.isAdded) {
                        dialogFragment.show(
                            activity.supportFragmentManager,
                            "showLoading"
                        )
                    } else {
                        // 已经显示过来对于弹窗，只更新文字
                        val contentView = dialogFragment.view
                        contentView?.let {
                            contentView.findViewById<TextView>(R.id.tv_content)?.text = loadingData.title
                        }
                    }
                } else {
                    dialogRef?.get()?.dismissAllowingStateLoss()
                    dialogRef = null
                    var popup = popupRef?.get()
                    if (popup == null) {
                        val content =
                            LayoutInflater.from(activity).inflate(R.layout.webview_loading_dialog, rootView, false)
                        popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        popupRef = WeakReference(popup)
                    }
                    // Registers a LoadingLifecycleObserver for this protocol with the activity's
                    // lifecycle.
                    activity.lifecycle.addObserver(LoadingLifecycleObserver(protocol))
                    val contentView = popup.contentView
                    // The layout must contain tv_content; the title is set whether the popup is
                    // new or reused.
                    contentView.findViewById<TextView>(R.id.tv_content)!!.text = loadingData.title

                    // A popup already on screen keeps its place and only gets the new title.
                    if (!popup.isShowing) {
                        popup.showAtLocation(
                            rootView,
                            Gravity.CENTER,
                            0,
                            0
                        )
                    }
                    // The key listener is installed on the web view while the popup shows, and
                    // dismissPopup removes it.
                    protocol.webView?.setOnKeyListener(LoadingKeyListener(protocol))
                }
            }

            protocol.evaluateJavascript(
                JsCallback(
                    protocol.handlerCode,
                    ResponseMeta(
                        loadingData,
                        0
                    )
                )
            )
        }
    }

    class LoadingDialogFragment constructor(val data: LoadingData?) : DialogFragment() {
        /**
         * The no-argument constructor lets the fragment manager recreate the fragment; such a copy
         * has no data and dismisses itself in onCreateView.
         */
        constructor() : this(null)

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val loadingData = data ?: run {
                // 拿不到数据就不显示了
                dismissAllowingStateLoss()
                return null
            }
            val contentView =
                inflater.inflate(R.layout.webview_loading_dialog, container, false)
            contentView.findViewById<TextView>(R.id.tv_content)!!.text =
                loadingData.title

            // Neither a back press nor an outside touch closes the dialog; it closes only through
            // hideLoading or a later popup show.
            isCancelable = false

            dialog?.setCanceledOnTouchOutside(false)

            return contentView
        }

        /** Transparent dialog background without dimming. */
        override fun onStart() {
            super.onStart()
            dialog?.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes.dimAmount = 0f
                // Reassigning attributes makes the window apply the changed dim amount.
                attributes = attributes
            }
        }
    }

    class LoadingData : UnProguard {
        @SerializedName("mask")
        var mask: Boolean = false

        @SerializedName("title")
        var title: String = ""
    }

    /**
     * Always clears the web view's key listener. Returns true only when a popup was showing and
     * got dismissed, and drops popupRef whenever a popup was still referenced.
     */
    fun dismissPopup(): Boolean {
        webView?.setOnKeyListener(null)
        val popup = popupRef?.get()
        val isShowing = popup
            ?.let {
                val shown = it.isShowing
                if (shown) it.dismiss()
                popupRef = null
                shown
            }
            ?: false
        return isShowing
    }

    companion object {
        /**
         * These are weak references, so the static fields do not keep a fragment or popup alive.
         */
        var dialogRef: WeakReference<LoadingDialogFragment>? = null
        var popupRef: WeakReference<PopupWindow>? = null
    }

}
