package com.renvozo.library.account.activity.viewmodel

import com.renvozo.library.account.bean.AccountSdkUserHistoryBean

/**
 * Clicks on an account of the switch-account list: the row itself, or its clear button.
 */
interface OnItemClickListener {
    fun onItemClick(accountSdkUserHistoryBean: AccountSdkUserHistoryBean)

    fun onItemClearClick(accountSdkUserHistoryBean: AccountSdkUserHistoryBean)
}
