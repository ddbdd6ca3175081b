/*
 * A function object whose invocation hands the given string directly to the wrapped callback.
 */
package com.renvozo.picchi.business.lora.view.settinglist

class StringCallbackForwarderJ(
    val callback: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(string: String) {
        callback(string)
    }
}
