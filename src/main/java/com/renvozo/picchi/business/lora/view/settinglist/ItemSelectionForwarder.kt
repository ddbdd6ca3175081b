/*
 * Wraps a snapshot callback as a function object; each invocation passes the received snapshot to
 * the callback unchanged.
 */
package com.renvozo.picchi.business.lora.view.settinglist

import com.renvozo.picchi.business.main.lora.LoraItemSnapshot

class ItemSelectionForwarder(
    val callback: (LoraItemSnapshot) -> Unit
) : (LoraItemSnapshot) -> Unit {

    override fun invoke(loraItemSnapshot: LoraItemSnapshot) {
        callback(loraItemSnapshot)
    }
}
