/*
 * A function object that forwards each string it receives straight to the stored callback.
 */
package com.renvozo.picchi.business.lora.view.settinglist

class StringCallbackForwarderE(
    val callback: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(string: String) {
        callback(string)
    }
}
