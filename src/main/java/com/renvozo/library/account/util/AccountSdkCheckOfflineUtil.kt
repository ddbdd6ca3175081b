package com.renvozo.library.account.util

import android.content.Context
import app.main.MainApplication
import com.renvozo.library.account.activity.model.AccountCommonModel
import com.renvozo.library.account.bean.AccountSdkCheckOfflineBean
import com.renvozo.library.account.open.MTAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user whom the server signed out (token refresh answered 10109/10111) is remembered, so the
 * host can later ask the server why (MTAccount.requestCheckOffline) and show it.
 */
object AccountSdkCheckOfflineUtil {
    private const val PREFS = "account_sdk_offline"
    private const val KEY_UID = "offline_uid"

    private fun prefs() = MainApplication.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun setOfflineUid(uid: String?) {
        prefs().edit().putString(KEY_UID, uid).apply()
    }

    @JvmStatic
    fun getOfflineUid(): String? = prefs().getString(KEY_UID, null)

    /** Asks why the remembered user went offline; onFail when nobody was signed out. */
    @JvmStatic
    fun requestCheckOffline(listener: MTAccount.OnCheckOfflineListener?) {
        val uid = getOfflineUid()
        if (uid.isNullOrEmpty()) {
            listener?.onFail()
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val result = AccountCommonModel(MainApplication.instance).requestCheckOffline(uid)
                val bean = AccountSdkJsonUtil.fromJson(AccountSdkJsonUtil.toJson(result), AccountSdkCheckOfflineBean::class.java)
                withContext(Dispatchers.Main) {
                    if (result.isSuccessful && bean != null) listener?.onSuccess(bean) else listener?.onFail()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { listener?.onException(e) }
            }
        }
    }
}
