/*
 * Feeds the video script handler the signed-in account's access token as its extra params, or an
 * empty string when there is none, and the user id as its extra headers.
 */
package com.renvozo.picchi.foundation.service.web.viewmodel

import android.app.Application
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.webview.video.extend.VideoScriptHandler

class AccountVideoExtension(application: Application, boolean: Boolean) : VideoScriptHandler(application, boolean) {

    override fun getExtraParams(): String {
        return AccountManager.getAccessToken() ?: ""
    }

    override fun getExtraHeaders(): String {
        return AccountManager.getUserId()
    }
}
