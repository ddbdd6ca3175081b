/*
 * Names the three possible outcomes of one popup request attempt.
 */
package com.renvozo.picchi.business.common.operationpopup

internal enum class OperationalPopupRequestResult {
    Shown,
    NoPopup,
    RetryLater,
}
