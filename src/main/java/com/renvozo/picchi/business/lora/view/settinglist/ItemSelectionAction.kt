/*
 * A zero-argument action that hands the stored snapshot itself to the callback each time it runs.
 */
package com.renvozo.picchi.business.lora.view.settinglist

import com.renvozo.picchi.business.main.lora.LoraItemSnapshot

class ItemSelectionAction(
    val callback: (LoraItemSnapshot) -> Unit,
    val item: LoraItemSnapshot
) : () -> Unit {

    override fun invoke() {
        callback(item)
    }
}
