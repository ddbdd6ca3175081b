/*
 * Declares a load hook that reports success or failure through a Boolean callback.
 */
package com.renvozo.library.account.open

import androidx.fragment.app.FragmentActivity

/**
 * 对外提供的动态化接口
 *
 */
interface AccountDynamicLoader {
    fun load(activity: FragmentActivity, name: String, block: (Boolean) -> Unit)
}
