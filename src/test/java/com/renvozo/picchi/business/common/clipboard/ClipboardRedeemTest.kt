package com.renvozo.picchi.business.common.clipboard

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiFrameClock
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.api.server.AppApiServer
import app.prefs.Prefs
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.server.AccountServer
import com.renvozo.picchi.business.lora.LoraActivity
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.business.operationalpopup.OperationalPopupRepo
import com.renvozo.picchi.foundation.components.ComposeViewHolder
import com.renvozo.picchi.foundation.service.web.WebActivity
import com.renvozo.picchi.business.splash.SplashActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

/** Clipboard redeem of a creator code (main-home job 6) by a signed-in user, against the server replacements. */
@OptIn(InternalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class ClipboardRedeemTest {
    private fun roots(v: View): List<RootForTest> = (v as? RootForTest)?.let { listOf(it) }
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun allNodes(): List<SemanticsNode> = WindowManagerGlobal.getInstance().let { wm ->
        wm.viewRootNames.flatMap { roots(wm.getRootView(it)) }
            .onEach { it.measureAndLayoutForTest() }.flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun texts() = allNodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun idle() = repeat(50) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }

    private fun waitFor(done: () -> Boolean) = repeat(150) { if (!done()) { Thread.sleep(20); idle() } }

    private fun find(v: View, match: (View) -> Boolean): View? =
        if (match(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    private fun next(from: Activity): Activity = shadowOf(from).nextStartedActivity.let {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get()
    }

    /** Signs in by e-mail through the login page, with the code the account server mails. */
    private fun signIn(accounts: AccountServer, email: String) {
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        AccountManager.openLoginPage(host, AppLoginTrigger.SIDEBAR_LOGIN)
        val platforms = next(host)
        find(platforms.window.decorView) { it.tag == AccountSdkPlatform.EMAIL }!!.performClick()
        val page = next(platforms)
        fun view(name: String) = page.findViewById<View>(page.resources.getIdentifier(name, "id", page.packageName))!!
        (view("et_register_email") as EditText).setText(email)
        view("btn_verify_code").performClick()
        ShadowLooper.idleMainLooper()
        find(ShadowDialog.getLatestDialog().window!!.decorView) { (it as? TextView)?.text == "Agree and log in" }!!.performClick()
        waitFor { accounts.mailedCode(email) != null }
        (view("et_login_verify_code") as EditText).setText(accounts.mailedCode(email))
        view("btn_login_email").performClick()
        waitFor { AccountManager.isLogin() }
    }

    private val api = AppApiServer()
    private val accounts = AccountServer()

    @Before
    fun signedInUser() {
        // The coordinator is an object: it outlives one test's application, as a new process would not.
        ClipboardRedeemCoordinator.presentedToken = null
        ClipboardRedeemCoordinator.setPopupState(null)
        api.start()
        accounts.start()
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        DebugEnvConfig.env = Env.TEST
        MTAccount.setRuntimeClientBeforeInit("1189857600", "picchi-test-secret")
        AppStartup.instance.onAgreedToPolicy()
        shadowOf(Looper.getMainLooper()).idle()
        MTAccount.setAPIEnv(2)
        MTAccount.logoutCurrentAccount()
        signIn(accounts, "dee@example.com")
        assertTrue(AccountManager.isLogin())
    }

    @After
    fun tearDown() {
        MTAccount.logoutCurrentAccount()
        accounts.stop()
        api.stop()
    }

    /** The link is copied, then the app is opened: the main screen's popup sequence reads it. */
    private fun copyAndOpenMain(link: String?): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // The system stamps each new clip; the coordinator reads a clip once per stamp (no clip: nothing read).
        val clip = ClipData.newPlainText("", link)
        ClipDescription::class.java.getMethod("setTimestamp", Long::class.java).invoke(clip.description, System.nanoTime())
        app.getSystemService(ClipboardManager::class.java)!!.run { if (link != null) setPrimaryClip(clip) else clearPrimaryClip() }
        Prefs.of("picchi_shared_prefs").putBoolean("OnboardingManager.hasCompletedOnboarding", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent()).create().get()
        ShadowChoreographer.setPaused(true)
        WindowRecomposerPolicy.setFactory { v ->
            v.createLifecycleAwareWindowRecomposer(Dispatchers.Main + AndroidUiFrameClock(Choreographer.getInstance()))
        }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    @Test
    fun aSignedInUserWhoCopiedACreatorLinkRedeemsItOnceFromTheMainScreen() {
        val link = "https://picchi.example/c/DEE2026"
        api.registerInfluencerCode(link, "Dee's gift", "7 days of Pro")
        copyAndOpenMain(link)
        waitFor { "Dee's gift" in texts() }
        assertTrue(texts().toString(), "Dee's gift" in texts() && "7 days of Pro" in texts())

        allNodes().last { it.config.getOrNull(SemanticsProperties.TestTag) == "main_clipboard_redeem_action" }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { "Redeemed" in texts() }
        assertTrue(texts().toString(), "Redeemed" in texts())
        assertEquals(setOf(AccountManager.getUserId()), api.influencerCodes[link]!!.redeemedBy)
        assertEquals(0, api.influencerCodes[link]!!.usesLeft)
    }

    /** After the clipboard and LoRA steps, the home popup sequence shows the operational popup. */
    @Test
    fun theHomeOperationalPopupShowsForASignedInUserAndItsImageOpensItsLink() {
        // The back office configures one popup for Home; the app fetches the distribution.
        api.operationalPopups.put(org.json.JSONObject(
            """{"popup_id":"op1","title":"Sale","link":"mtpicchi:///?url=https%3A%2F%2Fwww.studio-one.example%2Fsale",""" +
                """"texts":{"en":"https://img.example/op1.png"},"trigger_positions":["home"]}"""
        ))
        val main = copyAndOpenMain(null)
        waitFor { ComposeViewHolder.composeView != null }
        val popup = roots(ComposeViewHolder.composeView!!).single().also { it.measureAndLayoutForTest() }
        // Its clickable nodes: the scrim, the image, the close button.
        nodes(popup.semanticsOwner.unmergedRootSemanticsNode).filter { SemanticsActions.OnClick in it.config }[1]
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("https://www.studio-one.example/sale", web.getStringExtra("url"))
        assertEquals(1, OperationalPopupRepo.getState("").popupRecords["op1"]?.showCount)
    }

    /** The LoRA step of the sequence: the answer to the user's appeal shows on Home, once. */
    @Test
    fun theAnswerToTheUsersAppealShowsOnHomeAndItsButtonOpensTheLoraCreation() {
        api.loraReplies["t1"] = "We checked your photos."
        val main = copyAndOpenMain(null)
        waitFor { "We checked your photos." in texts() && api.loraReplies.isEmpty() }
        assertTrue(texts().toString(), "Reply to your feedback" in texts())
        assertTrue(api.loraReplies.isEmpty())
        allNodes().last { it.config.getOrNull(SemanticsProperties.TestTag) == "home_lora_reply_action" }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertEquals(LoraActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
