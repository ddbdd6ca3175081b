package com.renvozo.webview.listener

/**
 * Told when a page of the web view starts and stops being shown (page time tracking).
 */
interface PageTimeEventListener {
    fun onPageStart(pageId: String)

    fun onPageStop(pageId: String)
}
