package com.renvozo.library.account.activity.login.fragment

import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.widget.AccountSdkLoginBaseDialog

/**
 * Buttons of the "not a valid mainland number" dialog of the SMS input page: confirming goes back
 * to editing the number (the keyboard comes back if it was open); cancel only closes the dialog.
 */
class LoginPhoneDialogItemClick(private val activity: BaseAccountSdkActivity) : AccountSdkLoginBaseDialog.OnDialogItemClick {
    override fun onSureClick() {
        activity.switchKeyboard(true)
    }

    override fun onCancelClick() {
    }

    override fun onOtherClick() {
    }
}
