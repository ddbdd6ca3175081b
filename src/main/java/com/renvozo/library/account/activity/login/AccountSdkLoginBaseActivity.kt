/*
 * Base for login activities that need a typed login view model and forwarding of activity results.
 * Subclasses supply the view model class, and the view model is created lazily on first use. Every
 * activity result goes first to AccountThirdPartyCenter and then to the platform login callback,
 * if one is registered.
 */
package com.renvozo.library.account.activity.login

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity
import com.renvozo.library.account.activity.viewmodel.BaseLoginRegisterViewModel
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.thirdparty.AccountThirdPartyCenter

abstract class AccountSdkLoginBaseActivity<T : BaseLoginRegisterViewModel> :
    BaseAccountLoginRegisterActivity() {

    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so it
     * survives configuration changes. getLoginViewModelClass must return a class the default
     * factory can construct.
     */
    val loginViewModel: T by lazy {
        ViewModelProvider(this).get(getLoginViewModelClass())
    }

    abstract fun getLoginViewModelClass(): Class<T>

    /**
     * Request code 9001 is treated as the Google result and forwarded with a null second argument,
     * AccountSdkPlatform.GOOGLE and 0, without resultCode. Every other code goes to
     * onPlatformActivityResult unchanged. With no callback registered, only the third-party
     * dispatch happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //第三方SDK的ActivityResult回调分发
        AccountThirdPartyCenter.dispatchActivityResult(requestCode, resultCode, data)
        val loginCallback = MTAccount.getPlatformLoginCallBack()
        //谷歌的回调结果
        if (requestCode == 9001) {
            loginCallback?.onGoogleActivityResult(
                this,
                null,
                AccountSdkPlatform.GOOGLE,
                0,
                data
            )
        } else {
            //其他平台的回调结果
            loginCallback?.onPlatformActivityResult(requestCode, resultCode, data)
        }
    }
}
