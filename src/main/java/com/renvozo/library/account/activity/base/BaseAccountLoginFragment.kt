/*
 * Base fragment whose view model, of a class the subclass supplies, is created lazily and scoped
 * to the fragment itself.
 */
package com.renvozo.library.account.activity.base

import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.activity.viewmodel.BaseLoginRegisterViewModel
import com.renvozo.library.account.fragment.AccountSdkBaseFragment

abstract class BaseAccountLoginFragment<T:BaseLoginRegisterViewModel>:AccountSdkBaseFragment(){

    /**
     * 注意：此处使用by lazy要测试是否会在Fragment从Activity销毁重建后也进行销毁重建
     */
    val loginViewModel: T by lazy {
        ViewModelProvider(this).get(loginViewModelClass)
    }

    /**
     * Read only on first access of loginViewModel, so it must be usable by then.
     */
    abstract val loginViewModelClass: Class<T>
}
