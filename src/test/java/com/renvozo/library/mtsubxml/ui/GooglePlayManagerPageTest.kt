package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.TalneNixWindowConfig
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.talnenix.TalneNixAppOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Google Play subscription manager page (nothing in the app opens it yet: started as the manifest names it). */
@RunWith(RobolectricTestRunner::class)
class GooglePlayManagerPageTest {
    @Test
    fun thePageLinksGooglePlayAndItsBackButtonClosesIt() {
        // The SDK as the app's start sets it up.
        TalneNixXmlLauncher.initWithConfig(
            RuntimeEnvironment.getApplication(), TalneNixAppOptions.Channel.DEFAULT, TalneNixAppOptions.Builder().setAppId("picchi").build(),
            TalneNixWindowConfig(0L, "picchi_group", "Picchi-SubscribeTab-China")
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), LanveBexIABMangerActivity::class.java)
            .putExtra("themeId", androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val page = Robolectric.buildActivity(LanveBexIABMangerActivity::class.java, intent).setup().get()

        val text = page.findViewById<TextView>(R.id.talnenix_vip__tv_goto_google)!!.text as Spanned
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("Google Play", text.substring(text.getSpanStart(link), text.getSpanEnd(link)))

        page.findViewById<android.view.View>(R.id.talnenix_vip__iv_vip_sub_mamanger_title_go_back)!!.performClick()
        assertTrue(page.isFinishing)
    }
}
