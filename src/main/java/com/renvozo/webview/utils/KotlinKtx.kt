/*
 * Runs a Runnable on the IO dispatcher in GlobalScope and returns at once without waiting for it.
 */
@file:JvmName("KotlinKtx")

package com.renvozo.webview.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 把一个方法调用自动包装为协程调用
 */
fun executeRunnable(runnable: Runnable) {
    GlobalScope.launch(Dispatchers.IO) { runnable.run() }
}
