package com.renvozo.library.account.widget

/**
 * Alignment of a login dialog's content text.
 */
enum class AccountSdkDialogContentGravity {
    LEFT,
    CENTER
}
