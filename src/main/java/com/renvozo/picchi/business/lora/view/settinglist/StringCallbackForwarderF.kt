/*
 * Wraps a string callback and passes each invoked string through to it unchanged.
 */
package com.renvozo.picchi.business.lora.view.settinglist

class StringCallbackForwarderF(
    val callback: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(string: String) {
        callback(string)
    }
}
