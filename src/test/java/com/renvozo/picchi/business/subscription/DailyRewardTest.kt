package com.renvozo.picchi.business.subscription

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.api.server.AppApiServer
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.server.AccountServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The daily free tokens: claimed when a user signs in, shown as the balance; a second claim that day is refused. */
@RunWith(RobolectricTestRunner::class)
class DailyRewardTest {
    private val api = AppApiServer().start()
    private val accounts = AccountServer().start()

    private fun waitFor(done: () -> Boolean) = repeat(250) { if (!done()) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
    private fun find(v: View, match: (View) -> Boolean): View? =
        if (match(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }
    private fun next(from: Activity): Activity = shadowOf(from).nextStartedActivity.let {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get()
    }

    @After
    fun tearDown() {
        MTAccount.logoutCurrentAccount()
        accounts.stop()
        api.stop()
    }

    @Test
    fun aSignedInUserGetsTheDailyTokensOnceADay() {
        api.dailyFreeGrant = AppApiServer.Grant(agentTokens = 20, loraTokens = 2)
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        DebugEnvConfig.env = Env.TEST
        MTAccount.setRuntimeClientBeforeInit("1189857600", "picchi-test-secret")
        AppStartup.instance.onAgreedToPolicy()
        shadowOf(Looper.getMainLooper()).idle()
        MTAccount.setAPIEnv(2)

        // Sign in by e-mail through the login page, with the code the account server mails.
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        AccountManager.openLoginPage(host, AppLoginTrigger.SIDEBAR_LOGIN)
        val platforms = next(host)
        find(platforms.window.decorView) { it.tag == AccountSdkPlatform.EMAIL }!!.performClick()
        val page = next(platforms)
        fun view(name: String) = page.findViewById<View>(page.resources.getIdentifier(name, "id", page.packageName))!!
        (view("et_register_email") as EditText).setText("tokens@example.com")
        view("btn_verify_code").performClick()
        ShadowLooper.idleMainLooper()
        find(ShadowDialog.getLatestDialog().window!!.decorView) { (it as? TextView)?.text == "Agree and log in" }!!.performClick()
        waitFor { accounts.mailedCode("tokens@example.com") != null }
        (view("et_login_verify_code") as EditText).setText(accounts.mailedCode("tokens@example.com"))
        view("btn_login_email").performClick()

        waitFor { Picchi.mainCase.agentTokenBalanceFlow.value == 20 }
        assertEquals(20, Picchi.mainCase.agentTokenBalanceFlow.value)
        assertEquals(2, Picchi.mainCase.loraTimeBalanceFlow.value)
        assertNull(runBlocking { GetRewardFree.claimRewardFree() })
        assertEquals(20, runBlocking { Picchi.mainCase.getAccountBalanceData() }?.freeBalance)
    }
}
