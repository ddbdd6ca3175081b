package com.renvozo.library.account.util.login

import android.content.Context
import android.app.Application
import com.renvozo.library.account.activity.model.AccountCommonModel
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.util.AccountSdkLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Sign-in from another app of the maker (SSO): the accounts signed in on sibling apps, as the
 * server confirmed them for the tokens those apps left (AccountCommonModel.getSsoTokenList).
 * Clients named in setFirstSsoClients come first.
 */
object AccountSdkLoginSsoUtil {

    @Volatile
    private var ssoLoginList: List<AccountSdkLoginSsoCheckBean.DataBean> = emptyList()

    @Volatile
    private var firstSsoClients: List<String> = emptyList()

    /** Reads the sibling apps' tokens and asks the server for their accounts (in the background). */
    @JvmStatic
    fun requestSsoLoginData(context: Context) {
        val application = context.applicationContext as Application
        GlobalScope.launch(Dispatchers.IO) {
            val model = AccountCommonModel(application)
            val tokens = model.getSsoTokenList()
            if (tokens.isNullOrEmpty()) {
                return@launch
            }
            val result = model.requestSsoLoginData(tokens)
            if (result.isSuccessful) {
                setSsoLoginData(result.response?.access_token_list ?: emptyList())
            } else {
                AccountSdkLog.w("requestSsoLoginData failed")
            }
        }
    }

    @JvmStatic
    fun setSsoLoginData(list: List<AccountSdkLoginSsoCheckBean.DataBean>) {
        ssoLoginList = ArrayList(list)
    }

    @JvmStatic
    fun removeSSoLoginData(data: AccountSdkLoginSsoCheckBean.DataBean?) {
        data ?: return
        ssoLoginList = ssoLoginList.filter { it != data }
    }

    @JvmStatic
    fun setFirstSsoClients(clientIds: List<String>?) {
        firstSsoClients = clientIds?.toList() ?: emptyList()
    }

    /** The SSO accounts, first clients first; only members' accounts when onlyVip. */
    @JvmStatic
    fun getSsoLoginList(onlyVip: Boolean): ArrayList<AccountSdkLoginSsoCheckBean.DataBean> {
        val first = firstSsoClients
        val list = ssoLoginList.filter { !onlyVip || it.vip != null }
            .sortedBy { val i = first.indexOf(it.client_id); if (i < 0) Int.MAX_VALUE else i }
        return ArrayList(list)
    }

    @JvmStatic
    fun getSsoLoginData(): AccountSdkLoginSsoCheckBean.DataBean? = getSsoLoginList(false).firstOrNull()

    @JvmStatic
    fun getSsoLoginUid(): String? = getSsoLoginData()?.uid

    /** Whether the recent-account list hides the local history in favour of SSO accounts. */
    @JvmStatic
    fun isHistoryHidden(): Boolean = false

    /** The SSO account of the given client id (the entries carry no package name). */
    @JvmStatic
    fun queryAppSsoData(clientId: String?): AccountSdkLoginSsoCheckBean.DataBean? =
        ssoLoginList.firstOrNull { it.client_id == clientId }
}
