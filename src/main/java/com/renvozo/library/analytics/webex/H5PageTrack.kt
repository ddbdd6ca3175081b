/*
 * Reports start and stop events for H5 pages shown in a CommonWebView and keeps them in step with
 * the host Activity's visibility. track creates at most one live H5PageTrack per Activity,
 * registers it for Application lifecycle callbacks and as the WebView's page-time listener, and
 * caches it weakly. The WebView's onPageStart and onPageStop drive startPage and stopPage.
 * onActivityStopped closes the open page when that page belongs to this Activity, and
 * onActivityStarted reopens it. sLastPageID is shared by all instances and names the one open
 * page, so starting a different page first stops the previous one.
 */
package com.renvozo.library.analytics.webex

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils

import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.sdk.utils.TeemoLog
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.PageTimeEventListener

import java.lang.ref.WeakReference

/**
 * 当前类主要用于H5页面埋点数据收集
 */
class H5PageTrack private constructor(
    private val mActivity: Activity,
    private val mApplication: Application
) : Application.ActivityLifecycleCallbacks, PageTimeEventListener {
    /**
     * The page this instance's WebView last started and has not stopped. It is set by onPageStart
     * and cleared by onPageStop.
     */
    private var mLastPageId: String? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    /**
     * The callbacks fire for every Activity in the app, so each handler first matches its own
     * Activity. Unregistering and removing the cache entry here lets track bind a fresh tracker
     * later.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (mActivity == activity) {
            mApplication.unregisterActivityLifecycleCallbacks(this)
            sCACHE.remove(activity)
            if (sLastPageID != null && TextUtils.equals(sLastPageID, mLastPageId)) {
                mLastPageId = null
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        if (mActivity == activity) {
            TeemoLog.d(
                TAG,
                "onActivityStarted:$activity, sLastPageID=$sLastPageID"
            )
            if (!TextUtils.isEmpty(mLastPageId)) {
                startPage(mLastPageId)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (mActivity == activity) {
            TeemoLog.d(
                TAG,
                "onActivityStopped:$activity, sLastPageID=$sLastPageID"
            )
            // This stops the page only when the globally open page is this instance's, so stopping
            // a background Activity does not close a page that another Activity started.
            // mLastPageId is kept so that onActivityStarted can start the page again.
            if (!TextUtils.isEmpty(mLastPageId) && TextUtils.equals(
                    sLastPageID,
                    mLastPageId
                )
            ) {
                stopPage(mLastPageId)
            }
        }
    }

    override fun onPageStart(pageId: String) {
        startPage(pageId)
        mLastPageId = pageId
    }

    override fun onPageStop(pageId: String) {
        stopPage(pageId)
        mLastPageId = null
    }

    companion object {
        private const val TAG = "H5PageTrack"
        private var sLastPageID: String? = null
        private val sCACHE: MutableMap<Activity, WeakReference<H5PageTrack>> =
            HashMap(8)

        private fun startPage(pageId: String?) {
            // For example, if "a" is open and "b" starts, "a" is stopped and then "b" is started.
            // If "a" is started again while "a" is open, only trackPageStart is sent.
            if (sLastPageID != null && !TextUtils.equals(sLastPageID, pageId)) {
                Teemo.trackPageStop(sLastPageID)
            }
            Teemo.trackPageStart(pageId)
            sLastPageID = pageId
        }

        private fun stopPage(pageId: String?) {
            Teemo.trackPageStop(pageId)
            sLastPageID = null
        }

        fun track(
            application: Application,
            activity: Activity,
            commonWebView: CommonWebView
        ) {
            // A cached reference whose tracker was garbage-collected counts as absent, so a new
            // tracker replaces it.
            val tmp = sCACHE[activity]
            if (tmp?.get() != null) {
                return
            }
            val trailer =
                H5PageTrack(activity, application)
            application.registerActivityLifecycleCallbacks(trailer)
            commonWebView.setWebPageTimeEventListener(trailer)
            sCACHE[activity] = WeakReference(trailer)
        }
    }
}
