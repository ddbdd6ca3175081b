/*
 * Runs an identity verification handoff. `start` stores the callback weakly, along with `action`
 * and `cnMode`. It then fetches a `bizSeq` in the activity's lifecycle coroutine. If the fetch
 * succeeds, it opens a reflectively loaded activity carrying the app id, `bizSeq` and mode;
 * otherwise it shows a toast. `handleResult` forwards a result to the stored callback together
 * with the stored `action`, `cnMode` and `bizSeq`. Because this is a singleton, each `start`
 * overwrites the state of the one before.
 */
package com.renvozo.library.account.api

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.model.AccountLoginModel
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.util.AccountSdkLog
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

object CnCyBerIdentityVerifier {

    /**
     * Held weakly so this object does not keep the caller alive; if the callback has been
     * collected, `handleResult` drops the result silently.
     */
    private var lastCallback = WeakReference<CnCyberIdentityCallback?>(null)

    private var action = 0

    private var cnMode : Int = 0

    /**
     * Is set only when the fetch succeeds; a failed fetch leaves the value from an earlier
     * `start`.
     */
    private var bizSeq : String = ""

    fun handleResult(
        resultCode: String?,
        resultDesc: String?,
        idCardAuthData: String?
    ) {
        val callback = lastCallback.get() ?: return
        callback.handleResult(
            action,
            cnMode,
            bizSeq,
            resultCode,
            resultDesc,
            idCardAuthData
        )

    }


    /**
     * Fetches a bizSeq and then opens the third-party verification activity.
     */
    fun start(
        activity: BaseAccountSdkActivity,
        sceneType: SceneType,
        action : Int,
        cnMode : Int,
        callback: CnCyberIdentityCallback
    ) {
        lastCallback = WeakReference(callback)
        this.action = action
        this.cnMode = cnMode
        try {
            // Resolved before the coroutine launches. If the class is absent, the exception is
            // caught below, nothing is shown and the callback is never called.
            val clazz =
                Class.forName("com.renvozo.account.thirdparty.ThirdPartyLoginActivity")
            activity.lifecycleScope.launch {
                activity.showLoadingDialog()
                val model = AccountLoginModel(activity.application)
                val result = model.getBizSeqId()
                if (result.isSuccessful) {
                    val bean = result.response
                    // A null response still opens the activity, with an empty `bizSeq`.
                    bizSeq = bean?.bizSeq ?: ""
                    val intent =
                        Intent(activity, clazz)
                    intent.putExtra("login", true)
                    intent.putExtra("appId", activity.getString(R.string.account_cn_cyber_identity_id))
                    intent.putExtra("bizSeq", bizSeq)
                    intent.putExtra("type", cnMode)
                    activity.startActivity(intent)
                } else {
                    // Full-screen scenes use the centered toast. Both branches prefer the server
                    // message and fall back to the generic request error string.
                    if (sceneType == SceneType.FULL_SCREEN) {
                        activity.toastOnUIThreadCenter(
                            result.meta.msg ?: activity.getString(
                                R.string.accountsdk_login_request_error
                            )
                        )
                    } else {
                        activity.toastOnUIThread(
                            result.meta.msg ?: activity.getString(
                                R.string.accountsdk_login_request_error
                            )
                        )
                    }
                }
                // Reached after either branch, so the loading dialog closes on success and on a
                // failed response alike.
                activity.dismissLoadingDialog()
            }
        } catch (e: java.lang.Exception) {
            AccountSdkLog.e(e.toString(), e)
        }
    }


}
