/*
 * LoginResultCallback that discards every result string passed to onResult.
 */
package com.renvozo.mtaimodelsdk

import app.callback2.LoginResultCallback

// 空回调，用于忽略 onResult 的结果
class EmptyResultCallback : LoginResultCallback {
    override fun onResult(result: String?) {
        // 不处理回调结果
    }
}
