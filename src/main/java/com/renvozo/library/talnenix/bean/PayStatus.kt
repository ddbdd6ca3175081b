package com.renvozo.library.talnenix.bean

/**
 * Outcome of one unified payment.
 */
enum class PayStatus {
    SUCCESS,
    FAIL,
    CANCEL
}
