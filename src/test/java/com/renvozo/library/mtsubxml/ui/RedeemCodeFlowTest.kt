package com.renvozo.library.mtsubxml.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.subscription.SubscriptionCaches
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.VipWindowCallback
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.VipManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Collections
import start.idleUntil
import start.useTestHosts

/** Redeem a VIP code, as the settings' "redeem code" opens it, against a local subscription server. */
@RunWith(RobolectricTestRunner::class)
class RedeemCodeFlowTest {
    companion object {
        private val server = com.renvozo.library.talnenix.server.SubscriptionServer()
        @BeforeClass @JvmStatic fun startServer() { server.start(); server.redeemPrefixes += "PC[0-9]{6}"; server.registerRedeemCode("PC123456", 7) }
        @AfterClass @JvmStatic fun stopServer() { server.stop() }
    }

    private fun idle(times: Int) = repeat(times) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(50)
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aCodeTypedIntoTheRedeemDialogIsRedeemedAndConfirmed() {
        val app = RuntimeEnvironment.getApplication()
        useTestHosts()
        AppStartup.instance.onAgreedToPolicy()
        idle(5)
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        VipManager.payWindowHelper.openRedeemCode(home)
        idle(20)
        val dialog = home.supportFragmentManager.findFragmentByTag("RedeemDialogFragment") as RedeemCodeDialog
        val all = views(dialog.requireView())
        all.filterIsInstance<EditText>().single().setText("PC123456")
        all.filterIsInstance<TextView>().first { it !is EditText && it.hasOnClickListeners() }.performClick()
        idle(30)

        assertTrue(server.redeemCodes.getValue("PC123456").usedBy.toString(), server.redeemCodes.getValue("PC123456").usedBy != null)
        println("VIP " + server.memberships)
        val shown = ShadowDialog.getShownDialogs().flatMap { d -> views(d.window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() } }
        assertTrue(shown.toString(), shown.any { it == app.getString(R.string.talnenix_vip__dialog_vip_sub_redeem_success_message) })
    }

    @Test
    fun aCodeRedeemedAfterTheScreenClosedStillTellsTheOpener() {
        useTestHosts()
        AppStartup.instance.onAgreedToPolicy()
        idle(5)
        server.registerRedeemCode("PC654321", 7)
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var told = false
        LanveBexRedeemCodeActivity.RedeemCodeLauncher.launch(home, SubscriptionCaches.windowConfigs.getValue(SubscriptionCaches.defaultValue),
            object : VipWindowCallback {
                override fun onStop() { told = true }
                override fun onActivityResult(activity: Activity, requestCode: Int) {}
                override fun onWindowReady(activity: Activity) {}
                override fun onWindowClosing(activity: Activity) {}
            })
        val page = Robolectric.buildActivity(LanveBexRedeemCodeActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        page.binding!!.redeemCodeInput.setText("PC654321")
        page.binding!!.submitButton.performClick()
        page.finish()
        idleUntil { told }

        assertTrue(server.redeemCodes.getValue("PC654321").usedBy != null)
        assertTrue(told)
    }
}
