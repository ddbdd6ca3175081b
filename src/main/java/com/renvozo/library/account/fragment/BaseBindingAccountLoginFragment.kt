/*
 * Base for half-screen login fragments. onCreateView reads a LoginSession from the arguments,
 * inflates the subclass layout with data binding and binds loginViewModel into it. The rule view
 * model and the access page are both built lazily on first read. accessPage reads loginSession, so
 * it must not be touched before onCreateView has set the session.
 */
package com.renvozo.library.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.BR
import com.renvozo.library.account.activity.base.BaseAccountLoginFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.activity.viewmodel.BaseLoginRegisterViewModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.util.login.LoginSession

abstract class BaseBindingAccountLoginFragment<T : ViewDataBinding, VM : BaseLoginRegisterViewModel> :
    BaseAccountLoginFragment<VM>() {

    lateinit var dataBinding: T

    lateinit var loginSession: LoginSession

    /**
     * Built on first access, scoped to this fragment, and initialised with the half-screen scene
     * and this page's tag.
     */
    val accountSdkRuleViewModel: AccountSdkRuleViewModel by lazy {
        ViewModelProvider(this).get(AccountSdkRuleViewModel::class.java).apply {
            init(
                SceneType.HALF_SCREEN,
                pageTag()
            )
        }
    }

    /**
     * Takes its screen name from accountSdkRuleViewModel, so the first read also creates that view
     * model.
     */
    val accessPage: AccountAccessPage by lazy {
        AccountAccessPage(SceneType.HALF_SCREEN, accountSdkRuleViewModel.screenName)
            .firstPage(loginSession.getFirstPage())
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        if (layoutId == 0) {
            return null
        }
        // Without a session under "login_session" the host activity is finished and no view is
        // returned, so dataBinding and loginSession stay unset.
        loginSession = arguments?.getParcelable<LoginSession>("login_session") ?: run {
            finishActivity()
            return null
        }
        dataBinding = DataBindingUtil.inflate(inflater, layoutId, container, false,null)
        dataBinding.setVariable(BR.loginViewModel, loginViewModel)
        return dataBinding.root
    }
}
