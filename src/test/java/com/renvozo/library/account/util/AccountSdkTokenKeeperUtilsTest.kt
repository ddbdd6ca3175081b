package com.renvozo.library.account.util

import android.app.Application
import appcontext.AppContextHolder
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.open.AccountUserBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountSdkTokenKeeperUtilsTest {

    private val now = System.currentTimeMillis() / 1000

    @Test
    fun keptLoginIsReadBackWithItsUserAndClearedOnLogout() {
        AccountSdkTokenKeeperUtils.removeLoginMemoryCache()
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val login = AccountSdkLoginSuccessBean().apply {
            access_token = "token"
            expires_at = now + 3600
            user = AccountUserBean().apply { id = 42; screenName = "Ann" }
        }
        AccountSdkTokenKeeperUtils.keepAccessToken(login, "client")

        AccountSdkTokenKeeperUtils.removeLoginMemoryCache()
        val stored = AccountSdkTokenKeeperUtils.readAccessToken("client")
        assertTrue(AccountSdkTokenKeeperUtils.isSessionValid(stored))
        val user = AccountSdkJsonUtil.fromJson(stored!!.user_ex, AccountUserBean::class.java)
        assertEquals(42L, user!!.id)

        AccountSdkTokenKeeperUtils.clear(true)
        assertNull(AccountSdkTokenKeeperUtils.readAccessToken("client"))
    }

    @Test
    fun sessionAndRefreshTimesFollowTheStoredSeconds() {
        val bean = AccountSdkLoginConnectBean().apply {
            access_token = "token"
            expires_at = now - 1
            refresh_token = "refresh"
            refresh_time = now - 1
            refresh_expires_at = now + 3600
        }
        assertFalse(AccountSdkTokenKeeperUtils.isSessionValid(bean))
        assertTrue(AccountSdkTokenKeeperUtils.isInTokenRefreshTime(bean))

        bean.refresh_time = now + 3600
        assertFalse(AccountSdkTokenKeeperUtils.isInTokenRefreshTime(bean))
    }
}
