/*
 * Lists the two moments that can trigger retention: close and payment cancel.
 */
package com.renvozo.picchi.business.subscription

enum class RetentionTriggerTiming {
    CLOSE,
    PAY_CANCEL,
}
