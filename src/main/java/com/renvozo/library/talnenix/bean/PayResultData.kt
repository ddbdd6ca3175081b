package com.renvozo.library.talnenix.bean

/**
 * Outcome of a payment as the pay pages pass it on: whether it succeeded, whether it came from the
 * pay page itself, and the progress check or the error behind it.
 */
data class PayResultData(
    var isSucceed: Boolean,
    var isFromPayPage: Boolean
) {
    var payResultType: Int = 0
    var progressCheckData: ProgressCheckData? = null
    var errorData: ErrorData? = null
}
