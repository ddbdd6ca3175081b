package com.renvozo.picchi.business.setting

import android.net.ConnectivityManager
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import app.api.server.AppApiServer
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.activity.AccountSdkExtra
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import com.renvozo.library.account.server.AccountServer
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.onboarding.waitUntil
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.business.subscription.TokenRechargeActivity
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.util.NetworkStateCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import com.renvozo.webview.core.CommonWebView
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import start.find
import start.goOnline
import start.signInByEmail
import start.startWithAccounts
import start.nodes
import start.roots

/** The settings rows a signed-in user gets (redeem code, watermark, account, usage), against the account and app server replacements. */
@RunWith(RobolectricTestRunner::class)
class SettingSignedInTest {
    private val api = AppApiServer()
    private val accounts = AccountServer()

    /** The app started, consent given, and a user signed in by e-mail against the account server. */
    @Before
    fun signIn() {
        api.dailyFreeGrant = AppApiServer.Grant(agentTokens = 10, loraTokens = 0)
        api.start()
        accounts.start()
        goOnline()
        startWithAccounts()
        MTAccount.logoutCurrentAccount()
        signInByEmail(accounts, "dee@example.com")
        assertTrue(AccountManager.isLogin())
    }

    @After
    fun tearDown() {
        MTAccount.logoutCurrentAccount()
        accounts.stop()
        api.stop()
    }

    /** Types [text] into the text field on screen. */
    private fun type(text: String) = WindowManagerGlobal.getInstance().let { wm ->
        wm.viewRootNames.flatMap { roots(wm.getRootView(it)) }.flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    @Test
    fun aCreatorCodeTypedInTheSettingsRedeemDialogIsRedeemed() {
        api.registerInfluencerCode("DEE2026", "Dee's gift", "7 days of Pro")
        Robolectric.buildActivity(SettingActivity::class.java).setup()
        tapText("Redeem code")
        tapText("Submit")
        waitUntil(3_000) { findText("Submit") != null }
        type("  DEE2026 ")
        tapText("Submit")
        waitUntil { api.influencerCodes["DEE2026"]!!.usesLeft == 0 }
        assertEquals(setOf(AccountManager.getUserId()), api.influencerCodes["DEE2026"]!!.redeemedBy)
    }

    @Test
    fun theWatermarkSwitchIsSavedAndAccountSecurityOpensTheAccountsPage() {
        assertTrue(SettingsRepo.isWatermarkEnabled())
        val page = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        tapText("Add watermark")
        assertFalse(SettingsRepo.isWatermarkEnabled())

        // The account module's package, published on the package server.
        api.publishH5Package(MTAccount.getLocalH5ModuleName(), "1.2.0", ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("index.html")); it.write("<html>account</html>".toByteArray()) } }.toByteArray())
        tapText("Account and security")
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(AccountSdkWebViewActivity::class.java.name, opened.component!!.className)
        // It opens the module through the offline kit's own URL and stays open on the package's page.
        assertTrue(opened.getParcelableExtra<AccountSdkExtra>("AccountSdkExtra")!!.url.startsWith("mtaccount://DynamicPackage/index.html?app_id=MTAccountWebUI"))
        val account = Robolectric.buildActivity(AccountSdkWebViewActivity::class.java, opened).setup().get()
        val web = shadowOf(find(account.window.decorView) { it is CommonWebView } as CommonWebView)
        waitUntil { account.isFinishing || web.lastLoadedUrl != null }
        assertTrue(web.lastLoadedUrl, !account.isFinishing && web.lastLoadedUrl.startsWith("file:"))
    }

    /** The usage page (a signed-in member's; the settings row shows for members) with the daily tokens claimed at sign-in, 3 spent. */
    @Test
    fun theUsagePageShowsTheUsedShareOfTheGrantedTokensAndItsCreditPacksPrompt() {
        api.usageTitles["agent"] = "AI edits"
        waitUntil { api.wallets[AccountManager.getUserId()]?.agentGranted == 10 }
        api.spend(AccountManager.getUserId(), 3)
        val page = Robolectric.buildActivity(UsageDetailActivity::class.java).setup().get()
        waitUntil { findText("Used 30%") != null }
        assertTrue(findText("AI edits") != null && findText("Used 30%") != null)

        tapText("Buy now")
        val next = shadowOf(page).nextStartedActivity
        assertEquals(TokenRechargeActivity::class.java.name, next.component!!.className)
        assertEquals("Picchi_TokenTab", next.getStringExtra("biz_code"))
    }

    /** Offline, the usage request fails: the page says so and offers its refresh button, which loads the usage once back online. */
    @Test
    fun aFailedUsageRequestOffersTheRefreshButton() {
        waitUntil { api.wallets[AccountManager.getUserId()]?.agentGranted == 10 }
        // The system reports the network gone.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        NetworkStateCallback().onUnavailable()
        Robolectric.buildActivity(UsageDetailActivity::class.java).setup()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast())
        assertNotNull(findText("Refresh"))

        goOnline()
        NetworkStateCallback().onAvailable(cm.activeNetwork!!)
        tapText("Refresh")
        waitUntil { findText("Used 0%") != null }
        assertNotNull(findText("Used 0%"))
    }
}
