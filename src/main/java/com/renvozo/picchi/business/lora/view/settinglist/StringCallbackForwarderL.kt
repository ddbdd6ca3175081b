/*
 * Wraps a string callback; each call forwards the received string to it without change.
 */
package com.renvozo.picchi.business.lora.view.settinglist

class StringCallbackForwarderL(
    val callback: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(string: String) {
        callback(string)
    }
}
