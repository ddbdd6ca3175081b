/*
 * Wraps a LoraItem2 callback in a class that forwards every item to it unchanged.
 */
package com.renvozo.picchi.business.lora.view

import com.renvozo.picchi.business.main.lora.LoraItem2

class LoraItemCallbackAdapter(private val callback: (LoraItem2) -> Unit) : (LoraItem2) -> Unit {
    override fun invoke(item: LoraItem2) {
        callback.invoke(item)
    }
}
