package com.renvozo.library.talnenix.core.config

import com.renvozo.library.talnenix.core.api.SubRequest

/**
 * Settings that TalneNix forwards after init: they go to the request layer (SubRequest) and,
 * where requests and pages both read them, to RuntimeInfo.
 */
object TalneNixConfig {
    fun setExpectedCountry(country: String) {
        SubRequest.setExpectedCountry(country)
    }

    fun setExpectedLanguage(language: String) {
        SubRequest.setExpectedLanguage(language)
        RuntimeInfo.language = language
    }

    fun setIsSandBox(sandBox: Boolean) {
        SubRequest.setIsSandBox(sandBox)
    }

    fun setChannel(channel: String) {
        SubRequest.setChannel(channel)
    }

    fun setGid(gid: String) {
        SubRequest.setGid(gid)
    }

    fun setUserIdAccessToken(accessToken: String?) {
        SubRequest.setUserIdAccessToken(accessToken)
    }

    fun setPrivacyControl(privacyControl: Boolean) {
        SubRequest.setPrivacyControl(privacyControl)
        RuntimeInfo.privacyControl = privacyControl
    }
}
