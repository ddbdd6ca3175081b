package com.renvozo.library.account.activity.login

import androidx.lifecycle.MutableLiveData

/**
 * Handle the choice how to do when bind failed
 * Choice Type int LiveData
 *
 * TYPE_CANCEL                  cancel to bind
 * TYPE_BIND_ANOTHER_PHONE      bind another phone
 * TYPE_LOGIN_AND_UNBIND        login and unbind
 */
class BindFailLiveData : MutableLiveData<Int>() {
    /**
     * Values posted to this LiveData; each maps to one choice listed above.
     */
    companion object {
        const val TYPE_CANCEL = 1
        const val TYPE_BIND_ANOTHER_PHONE = 2
        const val TYPE_LOGIN_AND_UNBIND = 3
    }
}
