package app.subscribe.bridge

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.server.AccountServer
import com.renvozo.library.mtsubxml.h5.script.SurpriseGiftPopupCallback
import com.renvozo.library.mtsubxml.h5.script.TalneNixShowSurpriseGiftPopupScript
import com.renvozo.library.mtsubxml.ui.LanveBexMixedMemberActivity
import com.renvozo.library.mtsubxml.ui.RechargeFragment
import com.renvozo.library.talnenix.server.SubscriptionServer
import com.renvozo.picchi.business.onboarding.waitUntil
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.webview.openWebPage
import com.renvozo.webview.runCommand
import org.junit.AfterClass
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import start.signInByEmail
import start.startWithAccounts

/** A web page's subscribe command, once the app's startup has set the paywall SDK up. */
@RunWith(RobolectricTestRunner::class)
class SubscribeSchemeTest {
    companion object {
        // Started before the app's SDKs build their HTTP clients (they keep the proxy they saw).
        private val accounts = AccountServer()
        private val subscriptions = SubscriptionServer(accounts)

        @BeforeClass
        @JvmStatic
        fun startServers() {
            accounts.start()
            subscriptions.start()
            subscriptions.addCoinPack("Picchi_Coins", "c100", "100 coins", 100, 600)
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            subscriptions.stop()
            accounts.stop()
        }
    }

    @Test
    fun aPageAskingForTheSubscribeConfigGetsTheAppsWindowConfig() {
        AppStartup.instance.onAgreedToPolicy()
        val page = openWebPage(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())

        val config = page.runCommand("getConfigOfSubscribe", "{\"scene\":\"\"}").getJSONObject("response").getJSONObject("defaultConfig")

        assertEquals("picchi_group", config.getString("vipGroupId"))
        assertEquals("Picchi-SubscribeTab-China", config.getString("entranceBizCode"))
    }

    @Test
    fun aSignedOutUserAskingForTheRechargeSheetIsToldToSignInAndNoSheetOpens() {
        AppStartup.instance.onAgreedToPolicy()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val reply = openWebPage(activity).runCommand("showRechargeBottomSheet", "{\"scene\":\"\"}")

        assertEquals(401002, reply.getJSONObject("meta").getInt("code"))
        assertEquals(true, reply.getJSONObject("response").getBoolean("closed"))
        assertEquals(0, activity.supportFragmentManager.fragments.size)
    }

    /** Signed in, the page's recharge command opens the coin packs of its entrance, from the subscription server. */
    @Test
    fun aSignedInUserAskingForTheRechargeSheetGetsItsEntrancesCoinPacks() {
        try {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
            DebugEnvConfig.env = Env.TEST
            startWithAccounts()
            signInByEmail(accounts, "coins@example.com")
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val page = openWebPage(activity)
            // The page's command; the sheet answers the page only when it closes.
            check(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "mt-hogger://showRechargeBottomSheet?handler=8"))
            shadowOf(page).lastEvaluatedJavascriptCallback.onReceiveValue("{\"scene\":\"\",\"entranceBizCode\":\"Picchi_Coins\"}")
            waitUntil { activity.supportFragmentManager.findFragmentByTag("RechargeFragment") != null }
            val sheet = activity.supportFragmentManager.findFragmentByTag("RechargeFragment") as RechargeFragment
            assertEquals(listOf("c100"), sheet.products.products.map { it.product_id })
        } finally {
            MTAccount.logoutCurrentAccount()
        }
    }

    /** A member's page asks for the full-screen paywall of a tab group: the membership covers the dearer tab, so the mixed page opens. */
    @Test
    fun aMembersFullScreenPaywallOfATabGroupOpensTheMixedMemberPage() {
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET)
            DebugEnvConfig.env = Env.TEST
            subscriptions.addProduct("m1", "Monthly", 1, 1800, entrance = "Tab_Basic")
            subscriptions.addProduct("y1", "Yearly", 12, 12800, entrance = "Tab_Max")
            subscriptions.categoryGroups["Tabs"] = listOf("Tab_Basic", "Tab_Max")
            startWithAccounts()
            signInByEmail(accounts, "member@example.com")
            subscriptions.memberships[MTAccount.getUserId()] = SubscriptionServer.Membership(System.currentTimeMillis() + 86_400_000L, "y1")
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val page = openWebPage(activity)
            check(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "mt-hogger://showBottomSheetOfSubscribe?handler=9"))
            shadowOf(page).lastEvaluatedJavascriptCallback.onReceiveValue("{\"scene\":\"\",\"displayMode\":\"fullscreen\",\"entranceBizCodeGroup\":\"Tabs\"}")
            waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals(LanveBexMixedMemberActivity::class.java.name, shadowOf(activity).peekNextStartedActivity().component?.className)
        } finally {
            MTAccount.logoutCurrentAccount()
        }
    }

    /** A surprise gift packet that closes on its timer tells the page so under the same key as its open and close taps. */
    @Test
    fun aSurpriseGiftThatTimesOutTellsThePageHowItClosed() {
        AppStartup.instance.onAgreedToPolicy()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = openWebPage(activity)
        val script = TalneNixShowSurpriseGiftPopupScript(activity, page, Uri.parse("mt-hogger://showSurpriseGiftPopup?handler=6"))

        SurpriseGiftPopupCallback(script, TalneNixShowSurpriseGiftPopupScript.Model()).onTimeout()
        ShadowLooper.idleMainLooper()

        val reply = JSONObject(shadowOf(page).lastEvaluatedJavascript.substringAfter("postMessage(").substringBeforeLast(")")).getJSONObject("data")
        assertEquals("auto", reply.getJSONObject("response").getString("type"))
    }

    /** The page's level sheet, which the system would bring back after a rotation without its levels or listener, closes instead. */
    @Test
    fun aLevelSheetRecreatedAfterARotationCloses() {
        AppStartup.instance.onAgreedToPolicy()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = openWebPage(controller.get())
        check(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "mt-hogger://showLevelBottomSheet?handler=5"))
        shadowOf(page).lastEvaluatedJavascriptCallback.onReceiveValue("{\"scene\":\"\",\"productId\":\"p1\",\"levels\":[{\"level_name\":\"Max\",\"price\":1800}]}")
        waitUntil { controller.get().supportFragmentManager.findFragmentByTag("LanveBexLevelUpFragment") != null }

        controller.recreate()
        ShadowLooper.idleMainLooper()

        assertNull(controller.get().supportFragmentManager.findFragmentByTag("LanveBexLevelUpFragment"))
    }
}
