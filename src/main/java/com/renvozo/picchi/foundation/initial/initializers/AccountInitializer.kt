package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.kakao.sdk.user.UserApiClient
import com.renvozo.bradeza.sdk.MeituPush
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.open.AccountInitInfo
import com.renvozo.library.account.open.DeviceMessage
import com.renvozo.library.account.open.MTAccount
import com.renvozo.picchi.foundation.db.KakaoTokenCleanupLogger
import com.renvozo.picchi.foundation.initial.AccountPlatformLogin
import com.renvozo.picchi.foundation.initial.AppInitializer
import com.renvozo.picchi.foundation.initial.KakaoThirdPartyProvider
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlin.jvm.internal.Ref

/**
 * 账号 SDK 初始化：初始化 MTAccount，接入 Google / Kakao 登录，并监听账号事件（AccountEventHandler）。
 */
internal class AccountInitializer : AppInitializer {
    /** Set by a login or register success, so the finish that follows is not taken for a cancel. */
    private val loginFlag = Ref.BooleanRef()

    override fun initialize(application: Application) {
        MTAccount.init(application, AccountInitInfo.Builder(CHANNEL, DeviceMessage("")).build())
        MTAccount.setOnPlatformLoginListener(AccountPlatformLogin())
        MTAccount.registerThirdPartyProvider(KakaoThirdPartyProvider())
        MTAccount.subscribe().observeForever(AccountEventHandler(loginFlag, this, application))
        SafeLogger.debug(TAG, "账号 SDK 初始化完成")
    }

    /**
     * Binds the signed-in user id to push, so pushes for the account reach this device. A missing
     * or non-numeric id binds nothing.
     */
    fun bindPushIdentity(application: Application) {
        val uid = MTAccount.getUserId().toLongOrNull() ?: return
        MeituPush.bindUid(application, uid)
    }

    /**
     * After a Kakao sign-in has been handed to the account server, the Kakao token is no longer
     * needed on the device, so it is cleared. Other platforms are left alone.
     */
    fun clearKakaoConsent(platform: String?) {
        if (platform != AccountSdkPlatform.KAKAO.value) return
        UserApiClient.instance.logout { error -> KakaoTokenCleanupLogger(1).invoke(error) }
    }

    companion object {
        private const val TAG = "AccountInitializer"

        /** The app's default channel name, as the conversion reporting uses it. */
        private const val CHANNEL = "picchi_android"
    }
}
