/*
 * A coroutine scope on the main thread that runs at once when already there; its supervisor job
 * keeps one child's failure from cancelling the others, and close cancels them all.
 */
package com.renvozo.webview.core

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class WebViewScope : CoroutineScope, Closeable {
    val context: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate

    override val coroutineContext: CoroutineContext
        get() = context

    override fun close() {
        context.cancel()
    }
}
