package com.renvozo.picchi.business.lora.view.settinglist

/**
 * Mode 0 negates an int; any other mode emits the "message" event.
 */
class NegateOrEmitMessage(private val mode: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (this.mode) {
            // Throws ClassCastException unless the input is an Int. Int.MIN_VALUE negates to
            // itself by overflow.
            0 -> -(input as Int)
            else -> {
                @Suppress("UNCHECKED_CAST")
                val emit = input as (String) -> Unit
                emit("message")
                Unit
            }
        }
    }
}
