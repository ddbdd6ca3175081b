package app.subscribe.bridge

import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.webview.openWebPage
import com.renvozo.webview.runCommand
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A web page's subscribe command, once the app's startup has set the paywall SDK up. */
@RunWith(RobolectricTestRunner::class)
class SubscribeSchemeTest {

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
}
