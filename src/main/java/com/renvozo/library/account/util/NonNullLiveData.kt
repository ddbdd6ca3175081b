package com.renvozo.library.account.util

import androidx.lifecycle.MutableLiveData

/**
 * 带初值、取值不为 null 的 LiveData。
 */
class NonNullLiveData<T : Any>(value: T) : MutableLiveData<T>(value) {

    override fun getValue(): T = super.getValue()!!
}
