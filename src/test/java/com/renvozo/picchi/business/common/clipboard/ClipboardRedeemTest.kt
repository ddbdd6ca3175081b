package com.renvozo.picchi.business.common.clipboard

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.api.server.AppApiServer
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.server.AccountServer
import com.renvozo.picchi.business.lora.LoraActivity
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.business.operationalpopup.OperationalPopupRepo
import com.renvozo.picchi.foundation.components.ComposeViewHolder
import com.renvozo.picchi.foundation.service.web.WebActivity
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.allNodes
import start.goOnline
import start.idle
import start.nodes
import start.openMainScreen
import start.roots
import start.signInByEmail
import start.startWithAccounts

/** Clipboard redeem of a creator code by a signed-in user, against the server replacements. */
@RunWith(RobolectricTestRunner::class)
class ClipboardRedeemTest {
    private fun texts() = allNodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun waitFor(done: () -> Boolean) = repeat(150) { if (!done()) { Thread.sleep(20); idle() } }

    private val api = AppApiServer()
    private val accounts = AccountServer()

    @Before
    fun signedInUser() {
        // The coordinator is an object: it outlives one test's application, as a new process would not.
        ClipboardRedeemCoordinator.presentedToken = null
        ClipboardRedeemCoordinator.setPopupState(null)
        api.start()
        accounts.start()
        goOnline()
        startWithAccounts()
        MTAccount.logoutCurrentAccount()
        signInByEmail(accounts, "dee@example.com", AppLoginTrigger.SIDEBAR_LOGIN, ::waitFor)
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
        return openMainScreen(Intent())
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
