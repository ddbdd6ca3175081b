/*
 * Kind 0 runs o() on value as the view model and returns Unit; any other kind returns q0.A_2
 * applied to value as a string.
 */
package com.renvozo.picchi.business.lora.view

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel

class LoraNavigationAction(private val value: Any, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                (value as LoraViewModel).o()
                Unit
            }
            else -> q0.A_2(value as String)
        }
    }
}
