package com.renvozo.library.account.quicklogin

import com.renvozo.library.account.open.MobileOperator

/**
 * Result of asking a carrier for a one-tap login token.
 */
interface OnTokenCallback<T> {
    fun onComplete(mobileOperator: MobileOperator, baseToken: T)

    fun onFailed(mobileOperator: MobileOperator)
}
