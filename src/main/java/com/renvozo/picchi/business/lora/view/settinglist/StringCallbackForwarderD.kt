/*
 * Wraps a string callback; every invocation forwards its argument to that callback as is.
 */
package com.renvozo.picchi.business.lora.view.settinglist

class StringCallbackForwarderD(
    val callback: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(string: String) {
        callback(string)
    }
}
