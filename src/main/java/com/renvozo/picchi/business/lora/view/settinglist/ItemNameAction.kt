/*
 * A zero-argument action that, each time it is invoked, passes the stored item's taskId to the
 * callback.
 */
package com.renvozo.picchi.business.lora.view.settinglist

import com.renvozo.picchi.business.main.lora.LoraItemSnapshot

/**
 * Holds both the callback and a fixed snapshot, so a row can bind its own item.
 */
class ItemNameAction(
    val callback: (String) -> Unit,
    val item: LoraItemSnapshot
) : () -> Unit {

    override fun invoke() {
        callback(item.taskId)
    }
}
