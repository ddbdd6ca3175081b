/*
 * Gives each error case an Int code; None uses 0 and Other wraps any value.
 */
package com.renvozo.picchi.business.main.lora

sealed class LoraErrorCode(val code: Int) {
    object None: LoraErrorCode(0) {
        /**
         * Overrides the default object toString, which includes a hash.
         */
        override fun toString(): String = "None"
    }

    data class Other(val value: Int): LoraErrorCode(value)

    // 以下是已知code
    object UploadFailed : LoraErrorCode(12002) {
        override fun toString(): String = "UploadFailed"
    }

    object NotSafeImage : LoraErrorCode(11006) {
        override fun toString(): String = "NotSafeImage"
    }
}
