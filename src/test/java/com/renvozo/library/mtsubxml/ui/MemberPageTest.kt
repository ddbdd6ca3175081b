package com.renvozo.library.mtsubxml.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.TalneNixWindowConfig
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.picchi.foundation.service.VipManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.waitFor
import java.time.Duration
import java.util.Collections

/**
 * The member page as the app opens it (VipManager → pay SDK → nonmember page), with the
 * subscription server's requests answered by a local server: the SDK's own PRE host is reached
 * through a proxy that points at it.
 */
@RunWith(RobolectricTestRunner::class)
class MemberPageTest {
    companion object {
        private val server = com.renvozo.library.talnenix.server.SubscriptionServer()
        private val requests get() = server.requests
        @BeforeClass @JvmStatic fun startServer() {
            server.start()
            server.addProduct("p1", "Monthly", 1, 1800, preferred = true)
            server.addProduct("p2", "Yearly", 12, 12800)
        }
        @AfterClass @JvmStatic fun stopServer() { server.stop() }
    }

    @Before
    fun clearRequests() = requests.clear()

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

    /** Inits the SDK as the app's SubscriptionInitializer does; answers the screen that VipManager opens over. */
    private fun startSdk(): FragmentActivity {
        val app = RuntimeEnvironment.getApplication()
        // Granted at install on a phone.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
        TalneNixXmlLauncher.initWithConfig(
            app, TalneNixAppOptions.Channel.DEFAULT, TalneNixAppOptions.Builder().setAppId("picchi").build(),
            TalneNixWindowConfig(0L, "picchi_group", "Picchi-SubscribeTab-China")
        )
        return Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /** Opens the member page from VipManager, and idles until it [shows] a text that its products fill in. */
    private fun openMemberPage(page: Class<out Activity> = LanveBexNonmemberActivity::class.java, shows: String = "18$"): Activity {
        val home = startSdk()
        VipManager.openMemberHomePage(home, null, null, false)
        var next: android.content.Intent? = null
        waitFor { shadowOf(home).nextStartedActivity?.also { next = it } != null }
        assertEquals(page.name, next?.component?.className)
        return Robolectric.buildActivity(page, next).setup().get().also { waitFor { texts(it.window.decorView).any { t -> t.startsWith(shows) } } }
    }

    @Test
    fun memberPageListsTheServersProducts() {
        val page = openMemberPage()
        val shown = texts(page.window.decorView)
        assertTrue(requests.any { it.endsWith("/v2/entrance/products_group.json") })
        assertTrue(shown.toString(), shown.containsAll(listOf("18$", "128$")))
    }

    @Test
    fun payWindowOpensOverTheScreenWithTheEntrancesProducts() {
        val home = startSdk()
        // VipPayWindow's route for builds off the Google store: the pay window over the screen.
        VipManager.payWindowHelper.openSubscribePage(home, null, null, null, "1", null, null, "Picchi-SubscribeTab", "")
        waitFor { home.supportFragmentManager.findFragmentByTag("LanveBexDialogFragment")?.view?.let { texts(it).any { t -> t.startsWith("Yearly") } } == true }
        val window = home.supportFragmentManager.findFragmentByTag("LanveBexDialogFragment") as LanveBexDialogFragment
        assertEquals(listOf("/v2/entrance/products_group.json"), requests.filter { it.contains("/entrance/") })
        val shown = texts(window.requireView())
        assertTrue(shown.toString(), shown.any { it.startsWith("Monthly") } && shown.any { it.startsWith("Yearly") })
    }

    @Test
    fun theProPayWindowListsTheProductsOfItsOwnEntrance() {
        server.addProduct("p3", "Weekly", 1, 600, entrance = "Picchi_SubscribeTab_China")
        val home = startSdk()
        VipManager.openProSubscribePage(home, null, null, null, "1", null, null)
        waitFor { home.supportFragmentManager.findFragmentByTag("LanveBexDialogFragment")?.view?.let { texts(it).any { t -> t.startsWith("Weekly") } } == true }
        val window = home.supportFragmentManager.findFragmentByTag("LanveBexDialogFragment") as LanveBexDialogFragment
        assertTrue(texts(window.requireView()).any { it.startsWith("Weekly") })
    }

    @Test
    fun purchaseGoesToTheCashierAndEndsUnpaidWithThePagesError() {
        val page = openMemberPage() as LanveBexNonmemberActivity
        requests.clear()
        Thread.sleep(1100) // the page drops clicks that follow another within a second
        page.findViewById<View>(R.id.talnenix_vip__ll_vip_sub_product_submit)!!.performClick()
        waitFor { ShadowDialog.getShownDialogs().any { d -> texts(d.window!!.decorView).any { it.contains("pay channel unavailable") } } }
        assertEquals(
            listOf("/v2/transaction/transfer_data.json", "/v2/transaction/create.json", "/payment/cashier/config_query.json"),
            requests.toList()
        )
        // The cashier's stand-in ends the payment unpaid; the page shows the failure and stays.
        val shown = ShadowDialog.getShownDialogs().flatMap { texts(it.window!!.decorView) }
        assertTrue(shown.toString(), shown.any { it.contains("pay channel unavailable") })
        assertTrue(!page.isFinishing)
    }

    @Test
    fun aPaidPurchaseMakesAMember() {
        val page = openMemberPage() as LanveBexNonmemberActivity
        Thread.sleep(1100)
        page.findViewById<View>(R.id.talnenix_vip__ll_vip_sub_product_submit)!!.performClick()
        waitFor { requests.any { it.endsWith("/payment/cashier/config_query.json") } }
        server.transactions.keys.forEach { server.pay(it) }
        val shown = texts(openMemberPage(LanveBexMemberActivity::class.java, "Monthly\n").window.decorView)
        assertTrue(shown.toString(), shown.any { it.startsWith("Monthly\n") })
    }
}
