package com.renvozo.webview.core

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.M0_2
import kotlinx.coroutines.internal.p_2
import kotlinx.coroutines.w0_2

/**
 * The same context instance is returned on every access, so close() acts on the one context the
 * scope's coroutines share.
 */
class WebViewScope : CoroutineScope, Closeable {
    val context: CoroutineContext = M0_2(null) + p_2.a.g0()

    override val coroutineContext: CoroutineContext
        get() = context

    override fun close() {
        w0_2.b(context, null)
    }
}
