package com.renvozo.library.mtsubxml.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.TalneNixWindowConfig
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.widget.RightsInfoDialog
import com.renvozo.library.talnenix.bean.UserRightsInfoData
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.server.SubscriptionServer
import com.renvozo.picchi.foundation.service.VipManager
import org.junit.AfterClass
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

/** The pay window's rights entry opens the rights-info dialog with the rights the subscription server holds. */
@RunWith(RobolectricTestRunner::class)
class PayWindowRightsInfoTest {
    companion object {
        private val server = SubscriptionServer()
        @BeforeClass @JvmStatic fun startServer() {
            server.start()
            server.addProduct("p1", "Monthly", 1, 1800, preferred = true)
            server.addRights("pro", "Picchi Pro", "What you get", listOf(Triple("Exports", "Unlimited in HD", "HD")), listOf("Renews monthly", "Cancel anytime"))
        }
        @AfterClass @JvmStatic fun stopServer() { server.stop() }
    }

    private fun idle(times: Int) = repeat(times) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(50)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theRightsEntryOpensTheServersRights() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
        TalneNixXmlLauncher.initWithConfig(
            app, TalneNixAppOptions.Channel.DEFAULT, TalneNixAppOptions.Builder().setAppId("picchi").build(),
            TalneNixWindowConfig(0L, "picchi_group", "Picchi-SubscribeTab-China")
        )
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        VipManager.payWindowHelper.openSubscribePage(home, null, null, null, "1", null, null, "Picchi-SubscribeTab", "")
        idle(40)
        val window = home.supportFragmentManager.findFragmentByTag("LanveBexDialogFragment") as LanveBexDialogFragment

        window.rightsInfoView!!.performClick()
        idle(20)

        val dialog = ShadowDialog.getLatestDialog() as RightsInfoDialog
        val shown = texts(dialog.window!!.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Picchi Pro", "What you get", "Exports", "Unlimited in HD", "Renews monthly", "Cancel anytime")))
    }

    @Test
    fun rightsWithASingleTipShowThatTip() {
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = RightsInfoDialog(home, 0, UserRightsInfoData("Picchi Pro", "What you get", emptyList(), listOf("Renews monthly")))
        dialog.show()
        val shown = texts(dialog.window!!.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Picchi Pro", "Renews monthly")))
    }
}
