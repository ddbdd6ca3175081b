/*
 * Turns account SDK callbacks (info update, login success, logout, cancel) into app-wide side
 * effects and publishes the matching AccountActions event on a shared flow. Each handler updates
 * the subscription SDK credentials, asks VipManager to refresh membership, and refreshes the AIGC
 * identity and AI engine model state. Events are emitted from a Main-dispatcher scope backed by a
 * SupervisorJob, so one failing coroutine does not cancel the others. The flow has no replay, so
 * only collectors already subscribed at emit time see an event, and one extra buffer slot absorbs
 * a single emission when a collector is slow. Login-state queries, the login page and home
 * navigation are also wrapped here.
 */
package com.renvozo.picchi.foundation.service

import account.AccountActions
import android.content.Context
import android.content.Intent
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.foundation.service.imagekit.MTIKAIGCManager
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * 账号管理器
 */
object AccountManager {

    private const val TAG = "AccountManager"

    // 单例作用域
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // 账号信息变化事件流
    private val _accountChangeEvent = MutableSharedFlow<AccountActions>(
        replay = 0,
        extraBufferCapacity = 1
    )

    /**
     * 账号信息变化事件流
     */
    val accountChangeEvent: SharedFlow<AccountActions> = _accountChangeEvent.asSharedFlow()

    /**
     * 处理账号信息更新
     *
     * @param code 更新码
     */
    fun handleAccountInfoUpdate(code: String) {
        SafeLogger.debug(TAG, "[handleAccountInfoUpdate] code=$code")
        SafeLogger.debug("VipManager", "账号信息发生变化，code: $code")

        // 刷新会员状态
        VipManager.refreshVipStatus(SubscriptionCheckCallback(null))

        // 推送事件
        scope.launch {
            // Emitting inside a launch lets the handler return without waiting for collectors.
            _accountChangeEvent.emit(AccountActions.RefreshAction)
        }

        // When this handler runs on the main thread, this and the next call run before the event
        // above is emitted, because Dispatchers.Main (not Main.immediate) posts the launched block
        // to run later.
        MTIKAIGCManager.refreshIdentity()
        AIEngineModelManager.notifyIdentityChanged()
    }

    /**
     * 处理账号登录成功
     */
    fun handleLoginSuccess(changeEvent: AccountActions) {
        // Only "***" or an empty string reaches the log, never the token itself.
        SafeLogger.debug(
            TAG,
            "[handleLoginSuccess] accessToken:${if (MTAccount.getAccessToken().isNullOrEmpty()) "" else "***"}"
        )
        // 更新订阅SDK的Token
        updateSubscriptionToken()

        SafeLogger.debug("VipManager", "账号登录成功")

        // 获取登录态信息传递给订阅SDK
        val accessToken = getAccessToken()
        // getAccessToken returns null when isLogin is false, so TalneNix may receive a null token
        // below.
        val gid = Teemo.getGid()

        // 设置 TalneNix Token 和 GID
        TalneNix.setUserIdAccessToken(accessToken)
        // The GID comes from the analytics SDK, so the subscription SDK can tie purchases to the
        // same device identity.
        TalneNix.setGid(gid)

        // 查询VIP状态
        VipManager.refreshVipStatus(SubscriptionCheckCallback(null))
        // Only Google builds show the IAB transfer prompt, using whatever activity VipManager last
        // recorded.
        if (BuildConfig.IS_GOOGLE) {
            VipManager.showIabTransferOnLogin(VipManager.lastActivity)
        }

        // 推送事件
        scope.launch {
            // The caller's event (login, register or account switch) is the login success. signIn
            // starts only after the emit returns.
            _accountChangeEvent.emit(changeEvent)

            // 通知 Picchi 管理器用户登录
            try {
                // The failure is caught and logged here, so an error from signIn never reaches the
                // scope and the event has already been delivered.
                Picchi.mainCase.signIn()
            } catch (e: Exception) {
                SafeLogger.error(TAG, "[handleLoginSuccess] Picchi.signIn() 失败", e)
            }
        }
        // Runs on the IO dispatcher in parallel with the Main coroutine above, so there is no
        // ordering between the LoRA refresh and the event or signIn.
        scope.launch(Dispatchers.IO) {
            // 登录成功后刷新 LoRA 试用检查
            try {
                Picchi.mainCase.getLoraManager().refreshLoraTrialCheck()
            } catch (e: Exception) {
                SafeLogger.error(TAG, "[handleLoginSuccess] refreshLoraTrialCheck 失败", e)
            }
        }

        MTIKAIGCManager.refreshIdentity()
        AIEngineModelManager.notifyIdentityChanged()
    }

    /**
     * 处理账号退出登录
     */
    fun handleLogout() {
        // Logout clears credentials before refreshing VIP status, so the refresh runs without a
        // user token.
        SafeLogger.debug("VipManager", "账号退出")

        // 清理订阅SDK Token
        TalneNix.setGid("")
        // GID is reset to an empty string while the token is reset to null.
        TalneNix.setUserIdAccessToken(null)

        // 重置VIP状态
        VipManager.refreshVipStatus(SubscriptionCheckCallback(null))

        // 通知 Picchi 管理器用户登出
        scope.launch {
            try {
                // signOut and the logout emit are separate Main coroutines dispatched in launch
                // order, so a signOut failure does not stop the event.
                Picchi.mainCase.signOut()
            } catch (e: Exception) {
                SafeLogger.error(TAG, "[handleLogout] Picchi.signOut() 失败", e)
            }
        }

        // 推送事件
        scope.launch {
            _accountChangeEvent.emit(AccountActions.LogoutAction)
        }
        MTIKAIGCManager.refreshIdentity()
        AIEngineModelManager.notifyIdentityChanged()
    }

    /**
     * 处理登录取消
     */
    fun handleLoginCanceled() {
        // Cancel only publishes the event; tokens, VIP status and identity are left untouched.
        scope.launch {
            _accountChangeEvent.emit(AccountActions.CancelAction)
        }
    }

    /**
     * 获取当前用户的Token
     */
    fun getAccessToken(): String? {
        // Yields null whenever isLogin is false, including when the login check itself threw, even
        // if the SDK still holds a token.
        return if (isLogin()) MTAccount.getAccessToken() else null
    }

    /**
     * 获取当前用户ID
     */
    fun getUserId(): String {
        // A missing user id is returned as an empty string, so callers never get null.
        return MTAccount.getUserId() ?: ""
    }

    /**
     * 检查用户是否已登录
     *
     * @return true-已登录，false-未登录
     */
    fun isLogin(): Boolean {
        // An exception from the account SDK is treated as logged out.
        return try {
            MTAccount.isLogin()
        } catch (e: Exception) {
            SafeLogger.error(TAG, "[isLogin] 检查登录状态失败", e)
            false
        }
    }

    /**
     * 打开登录页面
     *
     * @param context 上下文
     * @param loginTrigger 拉起账号体系的场景类型
     */
    fun openLoginPage(context: Context, loginTrigger: AppLoginTrigger) {
        // Login state and region are computed only for the log; the login page opens whatever the
        // current state.
        val isLoginNow = isLogin()
        val region = RegionHelper.resolveRegion()
        SafeLogger.debug(
            TAG,
            "open login page trigger=$loginTrigger, isLogin=$isLoginNow, region=$region"
        )
        // The slogan animation plays for 1200 ms, and the trigger's eventValue is passed as the
        // entry page.
        MTAccount.login(
            context,
            LoginBuilder()
                .setUseSloganAnimation(true)
                .setSloganAnimationTime(1200L)
                .setEnterPage(loginTrigger.eventValue)
        )
    }

    /**
     * 导航到首页
     */
    fun navigateToHome() {
        try {
            val context = PicchiApplication.appContext
            val intent = Intent(context, MainActivity::class.java)
            // NEW_TASK is needed to start an activity from the application context; CLEAR_TOP with
            // SINGLE_TOP reuses an existing MainActivity and clears the activities above it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("navigate_to_home", true)
            context.startActivity(intent)
            SafeLogger.debug(TAG, "[navigateToHome] 导航到首页")
        } catch (e: Exception) {
            // A failed navigation is only logged; the caller is not told.
            SafeLogger.error(TAG, "[navigateToHome] 导航失败", e)
        }
    }

    /**
     * 更新订阅SDK的Token
     */
    private fun updateSubscriptionToken() {
        try {
            val accessToken = getAccessToken()
            // An empty or null token is skipped here, so the SDK keeps whatever token it had.
            if (!accessToken.isNullOrEmpty()) {
                TalneNix.setUserIdAccessToken(accessToken)
                SafeLogger.debug(TAG, "[updateSubscriptionToken] 订阅SDK Token已更新")
            }
        } catch (e: Exception) {
            SafeLogger.error(TAG, "[updateSubscriptionToken] 更新订阅SDK Token失败", e)
        }
    }
}
