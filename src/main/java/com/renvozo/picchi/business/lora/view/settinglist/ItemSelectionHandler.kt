/*
 * Binds one fixed snapshot to a callback while matching the one-argument selection listener
 * signature, so it can be passed wherever a snapshot listener is expected.
 */
package com.renvozo.picchi.business.lora.view.settinglist

import com.renvozo.picchi.business.main.lora.LoraItemSnapshot

class ItemSelectionHandler(
    val callback: (LoraItemSnapshot) -> Unit,
    val item: LoraItemSnapshot
) : (LoraItemSnapshot) -> Unit {

    // 忽略传入的参数，始终回调持有的 item
    override fun invoke(loraItemSnapshot: LoraItemSnapshot) {
        callback(item)
    }
}
