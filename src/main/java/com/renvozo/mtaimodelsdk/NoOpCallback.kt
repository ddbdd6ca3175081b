/*
 * LoginResultCallback whose onResult does nothing with the string it is given.
 */
package com.renvozo.mtaimodelsdk

import app.callback2.LoginResultCallback

// 空回调，用于忽略 onResult 的结果
class NoOpCallback : LoginResultCallback {
    override fun onResult(result: String?) {
    }
}
