/*
 * Declares one callback that reports whether an operation succeeded.
 */
package com.renvozo.picchi.basic

/**
 * 完成监听回调
 */
interface CompletionListener {
    fun onComplete(success: Boolean)
}
