/*
 * Handles an update request from the page. If directToStore is set, it opens this app's store page
 * and reports success at once. Otherwise a FragmentActivity host hands the request to
 * appCommandScriptListener.checkPermission, whose callback supplies the code and message sent to
 * the page. Any other host gets a 403 response. UpdateDialog is a separate confirm dialog whose
 * buttons are wired to their own listener classes.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import android.content.Intent
import com.renvozo.webview.WebViewResources
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard

class UpdateApp(activity: Activity?, view: CommonWebView?, uri: Uri?) : ProtocolScript(activity, view, uri) {

    override fun execute(): Boolean {
        requestParams1(UpdateAppCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    inner class UpdateAppCallback : JsonParamCallback<RequestParams>(RequestParams::class.java) {
        override fun onReceiveValue(proguard: RequestParams) {
            val requestParams = proguard as RequestParams
            // Without an activity the method returns without answering the page.
            val ctx: Context = activity ?: return
            if (requestParams.directToStore) {
                val pkgName = ctx.packageName
                // The response reports code 0 and SUCCESS whether or not a store or browser
                // actually opened, because openAppStore swallows launch failures.
                openAppStore(ctx.applicationContext, pkgName)
                val responseMeta = ResponseMeta(0, "SUCCESS", requestParams)
                evaluateJavascript(JsCallback(handlerCode, responseMeta))
            } else if (ctx is FragmentActivity) {
                // The page's answer comes only from this callback, so its timing, and whether it
                // arrives at all, is up to the listener.
                appCommandScriptListener.checkPermission(ctx) { code, message ->
                    evaluateJavascript(JsCallback(handlerCode, ResponseMeta(code, message, requestParams)))
                }
            } else {
                val responseMeta = ResponseMeta(403, "Not support to show dialog", requestParams)
                evaluateJavascript(JsCallback(handlerCode, responseMeta))
            }
        }
    }

    class UpdateDialog : DialogFragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val root = inflater.inflate(WebViewResources.layout.webview_confirm_dialog, container, false)
            // Reuses the generic confirm layout: the title is hidden, and the content and both
            // buttons are relabelled for the upgrade prompt.
            root.findViewById<TextView>(WebViewResources.id.tv_title)!!.visibility = View.GONE
            root.findViewById<TextView>(WebViewResources.id.tv_content)!!.text = getString(WebViewResources.string.webivew_upgrade_content)
            val confirmTextView = root.findViewById<TextView>(WebViewResources.id.tv_confirm)!!.apply {
                text = getString(WebViewResources.string.webivew_goto_upgrade)
                setTextColor(Color.WHITE)
                setOnClickListener(UpdateAppClickListener(this@UpdateDialog))
            }
            (root.findViewById(WebViewResources.id.tv_cancel) as TextView?)?.run {
                text = getString(WebViewResources.string.webivew_not_upgrade)
                setOnClickListener(DismissDialogClickListener(this@UpdateDialog))
            }
            return root
        }

        override fun onStart() {
            super.onStart()
            dialog?.window?.run {
                attributes = attributes.apply {
                    // Multiplying before dividing keeps integer precision; for example, a screen
                    // 1080 px wide gives 1080 * 280 / 360 = 840 px. The width comes from the
                    // system display metrics, not from the fragment's resources.
                    width = Resources.getSystem().displayMetrics.widthPixels * 280 / 360
                }
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

    }

    companion object {
        /** Opens the app's page in the store app, or in the browser when no store app is there. */
        @JvmStatic
        fun openAppStore(context: Context, packageName: String) {
            // FLAG_ACTIVITY_NEW_TASK lets both intents start from the application context passed
            // in above. Any exception from the first launch, such as no handler for the market
            // scheme, leads to the web intent, and a failure there is dropped silently.
            val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(market)
            } catch (e: Exception) {
                val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    context.startActivity(web)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * A missing directToStore key leaves false, which takes the permission-check path.
     */
    class RequestParams : UnProguard {
        @SerializedName("directToStore")
        var directToStore = false
    }

}
