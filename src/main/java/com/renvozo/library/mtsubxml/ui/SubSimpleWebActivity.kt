/*
 * Shows one web page in a CommonWebView inside its own activity. start packs the theme, URL,
 * full-screen flag, page title and back-handling flag into the intent, and onCreate reads them
 * back, inflates the layout, checks each required child view, configures the web view and loads
 * the URL. Three nested handlers read the activity's fields: the script listener sets the title
 * and opens further pages in new instances of this activity, the chrome client sets the title and
 * shows or closes a loading dialog by progress, and the view client toggles the error back button
 * when the main page fails. Back presses walk the web history before leaving.
 */
package com.renvozo.library.mtsubxml.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvozo.library.account.fragment.DialogClickListener
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.webview.core.BaseWebChromeClient
import com.renvozo.webview.core.BaseWebViewClient
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.WebEventListener
import com.renvozo.webview.mtscript.WebViewActivityParams
import app.subscription.ui.BaseSubActivity

import app.h5.BaseWebViewListener

open class SubSimpleWebActivity : BaseSubActivity(), WebEventListener {

    companion object Launcher {
        /**
         * @param themeId 设置页面样式。
         * @param url WebUrl
         * @param fullScreen  开启沉浸式全屏开关，关闭后，则显示带返回键的ActionBar和分割线
         */
        fun start(
            context: Context,
            themeId: Int,
            url: String,
            fullScreen: Boolean,
            pageTitle: String? = ""
        ) {
            // These extra keys must match the ones onCreate reads; ph_b is always true here, so
            // pages opened through start always intercept the back key.
            val intent = Intent(context, SubSimpleWebActivity::class.java).apply {
                putExtra("themeId", themeId)
                putExtra("url", url)
                putExtra("p_f_s", fullScreen)
                putExtra("p_t", pageTitle)
                putExtra("ph_b", true)

                // A context that is not an Activity has no task to start into, so Android requires
                // FLAG_ACTIVITY_NEW_TASK for it.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }

            context.startActivity(intent)
        }
    }

    private val logTag = "TalneNixWeb"

    /**
     * Set only after onCreate has found every required view; until then the views getter throws a
     * NullPointerException through !!.
     */
    private var viewHolder: WebViewHolder? = null

    private val views: WebViewHolder
        get() = viewHolder!!

    /**
     * The main URL; error callbacks compare against it to decide whether to show the error back
     * button.
     */
    private var url: String = ""

    /**
     * Controls whether the action bar is shown and whether titles or the error button are updated.
     */
    private var fullScreen = true

    private var themeId: Int = 1

    private var pageTitle: String? = ""

    /**
     * 是否拦截返回键操作
     */
    private var backHandling = true

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing themeId extra gives -1. The theme is applied before the layout is inflated so
        // the inflated views pick it up.
        themeId = intent.getIntExtra("themeId", -1)
        pageTitle = intent.getStringExtra("p_t")

        setTheme(themeId)

        // Inflated without a parent; the root becomes the content view once all children are
        // found.
        val layout = layoutInflater.inflate(R.layout.talnenix_activity_comm_web, null, false)
        // Each required child is looked up in turn; the id of the first missing one is reported
        var viewId = R.id.talnenix_comm_web_wv
        val webView = layout.findViewById<View>(viewId) as CommonWebView?
        if (webView != null) {
            viewId = R.id.talnenix_error_web_back_fiv
            val errorBack = layout.findViewById<View>(viewId) as FontIconView?
            if (errorBack != null) {
                viewId = R.id.talnenix_web_action_bar
                val actionBar = layout.findViewById<View>(viewId) as RelativeLayout?
                if (actionBar != null) {
                    viewId = R.id.talnenix_web_back_fiv
                    val backView = layout.findViewById<View>(viewId) as FontIconView?
                    if (backView != null) {
                        viewId = R.id.talnenix_web_title_tv
                        val titleView = layout.findViewById<View>(viewId) as TextView?
                        if (titleView != null) {
                            // The layout root must be a ConstraintLayout, otherwise this cast
                            // throws ClassCastException.
                            val root = layout as ConstraintLayout
                            this.viewHolder =
                                WebViewHolder(root, webView, errorBack, actionBar, backView, titleView)

                            setContentView(root)

                            url = intent.getStringExtra("url") ?: ""
                            fullScreen = intent.getBooleanExtra("p_f_s", true)

                            // In full screen the status bar is translucent and the web view sits
                            // flush at the top; otherwise the action bar is shown and the web view
                            // is pushed down by the action bar height.
                            if (fullScreen) {
                                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                                if (views.webView.layoutParams is ViewGroup.MarginLayoutParams) {
                                    (views.webView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                                }
                            } else {
                                views.actionBar.visibility = View.VISIBLE
                                if (views.webView.layoutParams is ViewGroup.MarginLayoutParams) {
                                    (views.webView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                                        resources.getDimensionPixelSize(R.dimen.talnenix_action_bar_height)
                                }
                            }
                            // Decides whether onBackPressed first tries web history and
                            // navigatorClose.
                            backHandling = intent.getBooleanExtra("ph_b", true)

                            // The listener and both clients are installed before loadUrl, so the
                            // first page's title, progress and error callbacks reach them.
                            views.webView.setEvaluateJavascriptEnable(true)
                            views.webView.setMTCommandScriptListener(WebScriptListener(this))
                            views.webView.setWebChromeClient(WebChromeHandler(this))
                            views.webView.setWebViewClient(WebViewClientHandler(this))
                            views.webView.loadUrl(url)

                            // One listener instance, built with argument 1, serves both the error
                            // back button and the action bar back button.
                            DialogClickListener(this, 1).let {
                                views.errorBack.setOnClickListener(it)
                                views.backView.setOnClickListener(it)
                            }
                            return
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; viewId then holds the id of that first missing
        // view, reported by its resource name.
        val resourceName = layout.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // The web view's own pause and resume follow the activity's lifecycle.
        views.webView.onResume()
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        views.webView.onPause()
    }

    @CallSuper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are handed to the web view after the activity's own handling.
        views.webView.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Order: go back in web history if possible, else close via the navigator if isNavigatorClose
     * is set, else default back handling. With backHandling false the default runs at once.
     */
    override fun onBackPressed() {
        if (backHandling) {
            if (views.webView != null) {
                if (views.webView.canGoBack()) {
                    views.webView.goBack()
                    return
                }
                if (views.webView.isNavigatorClose) {
                    views.webView.navigatorClose()
                    return
                }
            }
        }

        super.onBackPressed()
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()

        // The web view is taken out of its parent and emptied before destroy(), so it is no longer
        // in the view hierarchy when it is destroyed.
        if (views.webView.parent != null) {
            if (views.webView.parent is ViewGroup) {
                (views.webView.parent as ViewGroup).removeView(views.webView)
            }
        }

        views.webView.removeAllViews()
        views.webView.destroy()
    }

    /**
     * Each of these four WebEventListener hooks returns false for every input.
     */
    override fun onInterruptInitJavaScript(webView: CommonWebView?): Boolean = false

    override fun onInterruptDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    ): Boolean = false

    override fun onInterruptExecuteScript(webView: CommonWebView?, uri: Uri?): Boolean = false

    override fun onExecuteUnKnownScheme(webView: CommonWebView?, uri: Uri?): Boolean = false

    /**
     * Script-side callbacks: the page title is shown only when the action bar is visible, and
     * requests to open a page start another instance of this activity.
     */
    private class WebScriptListener(private val activity: SubSimpleWebActivity) :
        BaseWebViewListener() {

        override fun onReceivedTitle(webView: WebView, title: String) {
            if (activity.fullScreen.not()) {
                activity.views.titleView.text = title
            }
        }

        override fun onOpenWebViewActivity(
            sourceWebView: Context,
            forceUniversal: Boolean,
            url: String,
            isAbTestUrl: String?,
            params: WebViewActivityParams
        ) {
            // url is a non-null String, so this only catches an empty URL, which is logged and
            // dropped.
            if (url.isNullOrEmpty()) {
                SSLog.w(
                    activity.logTag,
                    null,
                    "input unknown value of $sourceWebView, $url"
                )
                return
            }

            // The new page keeps this activity's theme, takes its full-screen flag from
            // params.enabled and gets the default empty page title.
            Launcher.start(
                activity,
                activity.themeId,
                url,
                params.enabled
            )
        }
    }

    /**
     * Chrome client: updates the action bar title and drives the loading dialog from page
     * progress.
     */
    private class WebChromeHandler(private val activity: SubSimpleWebActivity) : BaseWebChromeClient() {

        override fun onReceivedTitle(webView: WebView?, webTitle: String?) {
            super.onReceivedTitle(webView, webTitle)
            // The web title is set first, then replaced by the intent's page title when that is
            // non-empty; e.g. with pageTitle "Plans" the bar shows Plans whatever title the page
            // sends.
            if (activity.fullScreen.not()) {
                activity.views.titleView.text = webTitle

                val pageTitle = activity.pageTitle
                if (!pageTitle.isNullOrEmpty() && pageTitle.isNotEmpty()) {
                    activity.views.titleView.text = activity.pageTitle
                }
            }
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // Each progress update below 100 requests the loading dialog; only the update at 100
            // leads to closing it.
            if (newProgress < 100) {
                LanveBexLoadingDialog.showIfNotExist(activity, activity.themeId)
                return
            }
            // Loading finished: close the dialog registered in the fragment manager, else the current instance
            val fragment = activity.supportFragmentManager.findFragmentByTag("LanveBexLoadingDialog")
            if (fragment is LanveBexLoadingDialog) {
                SSLog.d(
                    "LanveBexLoadingDialog",
                    ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
                )
                // dismissAllowingStateLoss does not throw if the activity's state has already been
                // saved.
                fragment.dismissAllowingStateLoss()
                return
            }
            val currentInstance = LanveBexLoadingDialog.currentInstance
            if (currentInstance != null) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                currentInstance.dismissAllowingStateLoss()
                return
            }
            SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
        }

    }

    private class WebViewClientHandler(private val activity: SubSimpleWebActivity) : BaseWebViewClient() {

        /**
         * Acts only in full-screen mode and only for the exact URL the activity was opened with;
         * TextUtils.equals compares whole strings, so any other URL leaves the button as it is.
         */
        private fun updateErrorButton(address: String?, show: Boolean) {
            if (activity.fullScreen.not() || address == null) {
                SSLog.d(activity.logTag, "not need show error btn")
                return
            }
            if (TextUtils.equals(address, activity.url)) {
                activity.views.errorBack.visibility = if (show) View.VISIBLE else View.GONE
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Each new load of the main URL hides the error button again.
            updateErrorButton(url, false)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // Subresource failures are ignored; a null request gives null == false, which is
            // false, so it counts as main-frame.
            if (request?.isForMainFrame == false) return
            updateErrorButton(view?.url, true)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            if (request?.isForMainFrame == false) return
            updateErrorButton(view?.url, true)
        }

        /**
         * SSL errors show the error button without a main-frame check, because no request is
         * passed here.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            updateErrorButton(view?.url, true)
        }
    }
}
