/*
 * Starts offline-package loading on the main thread through a new OfflineKit per URL, passing the
 * web view when a page is shown, or null when only preloading. The list-based preload first
 * fetches the URLs, then opens each in turn.
 */
@file:JvmName("CommonWebViewOfflineUtil")

package com.renvozo.webview.offlinekit.sdk

import android.content.Context
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.offlinekit.OfflineKit
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 打开 H5 页面，先检查是否使用离线包
 * @param url 需要检查的链接地址（http/https）
 * @param listener 预加载状态回调监听
 */
fun CommonWebView.openH5ByOfflineKit(url: String, listener: OfflineKitListener) {
    // The coroutine holds the view weakly, so it does not keep the view alive; if the view is
    // collected first, nothing opens.
    val commonWebViewReference = WeakReference(this)
    GlobalScope.launch(Dispatchers.Main) {
        val view = commonWebViewReference.get()
        if (view != null) {
            OfflineKit(view.context, view, listener).open(url, null, -1, false)
        }
    }
}

/**
 * 用户在应用启动阶段，根据相应的触发时机调用预热，注入首次离线包，实现离线启动。
 * @param context app 'applicationContext'
 * @param url 需要检查的链接地址（http/https）
 * @param listener 预加载状态回调监听
 */
fun preloadH5ByOfflineKit(context: Context, url: String, listener: OfflineKitListener) {
    val applicationContext = context.applicationContext
    GlobalScope.launch(Dispatchers.Main) {
        OfflineKit(applicationContext!!, null, listener).open(url, null, -1, false)
    }
}

/**
 * 开始H5页面更新
 * 只在本地更新
 * @receiver CommonWebView 对象
 * @param url 需要检查的链接地址（http/https）
 * @param extraData 附加数据
 * @param listener 预加载状态回调监听
 */
fun CommonWebView.updateLocalAndReload(
    url: String, extraData: String?, listener: OfflineKitListener
) {
    val commonWebView = this
    GlobalScope.launch(Dispatchers.Main) {
        // 只在本地更新
        val newUri =
            Uri.parse(url).buildUpon().appendQueryParameter("offline_kit_check_update", "false").build()
        val uriStr = newUri.toString()

        OfflineKit(context, commonWebView, listener).open(uriStr, extraData, -1, false)
    }
}

/**
 * 预热加载启动页所涉及的 H5 业务包：先获取待预加载的列表，再依次预加载。
 */
fun preloadH5ByOfflineKit(context: Context, appId: Int, env: String, listener: OfflineKitListener) {
    val applicationContext = context.applicationContext

    GlobalScope.launch(Dispatchers.Main) {
        //先检查获取列表
        val tempOfflineKit = OfflineKit(applicationContext!!, null, listener)
        // The list returns before the loop runs, and an empty list opens nothing.
        val result = tempOfflineKit.checkPreloadList(applicationContext!!, appId, env)
        if (result.isNotEmpty()) {
            //如果有待下载的离线包，则依次开始下载、更新
            for (preloadUrl in result) {
                // Every URL gets its own OfflineKit, but all of them report to the same listener;
                // the last argument is true only here.
                OfflineKit(applicationContext!!, null, listener).open(preloadUrl, null, -1, true)
            }
        }
    }
}
