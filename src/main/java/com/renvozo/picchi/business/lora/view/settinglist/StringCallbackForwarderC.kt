/*
 * A function object that passes each received string to the wrapped callback unchanged.
 */
package com.renvozo.picchi.business.lora.view.settinglist

class StringCallbackForwarderC(
    val callback: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(string: String) {
        callback(string)
    }
}
