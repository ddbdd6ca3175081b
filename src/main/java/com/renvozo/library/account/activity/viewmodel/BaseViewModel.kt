/*
 * Base view model that keeps the screen's scene type and uses it to choose between plain and
 * centered toasts for errors and messages; it also recognises which failure codes call for a
 * captcha.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.bean.AccountApiResult.MetaBean
import com.renvozo.library.account.common.enums.SceneType

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Defaults to full screen; read by the toast helpers and by the login view model for
     * analytics.
     */
    var sceneType: SceneType = SceneType.FULL_SCREEN

    /**
     * True only for code 10114 or 24001 together with a non-empty message; the same code with an
     * empty or null message is not a captcha error.
     */
    fun isCaptchaErrorCode(code: Int, msg: String?): Boolean {
        return !TextUtils.isEmpty(msg)
                && (code == 10114 || code == 24001)
    }

    fun loginErrorAction(activity: BaseAccountSdkActivity, metaBean: MetaBean?) {
        loginErrorAction(activity, metaBean?.msg)
    }

    fun loginErrorAction(activity: BaseAccountSdkActivity, msg: String?) {
        // Full screen shows a centered toast and any other scene a plain one; a null message falls
        // back to the generic request-error string.
        if (sceneType == SceneType.FULL_SCREEN) {
            activity.toastOnUIThreadCenter(
                msg ?: activity.getString(R.string.accountsdk_login_request_error)
            )
        } else {
            activity.toastOnUIThread(
                msg ?: activity.getString(R.string.accountsdk_login_request_error)
            )
        }
    }

    fun showToast(baseActivity: BaseAccountSdkActivity, resId: Int) {
        showToast(baseActivity, baseActivity.getString(resId))
    }

    fun showToast(baseActivity: BaseAccountSdkActivity, content: String) {
        // Tests HALF_SCREEN instead of FULL_SCREEN, so a scene type that is neither would get a
        // centered toast here but a plain one from loginErrorAction.
        if (sceneType == SceneType.HALF_SCREEN) {
            baseActivity.toastOnUIThread(content)
        } else {
            baseActivity.toastOnUIThreadCenter(content)
        }
    }
}
