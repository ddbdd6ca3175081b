package com.renvozo.picchi.business.main.deeplink

import android.content.Intent
import android.net.Uri
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.splash.SplashActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.allNodes
import start.idle
import start.openMainScreen
import start.guestProject
import start.startOnline
import app.api.server.AppApiServer
import start.pickedPhoto
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InspirationsLinkTest {

    @Test
    fun aMakeupLinkOpensTheLibraryOnItsMakeupTabAndReportsTheLink() {
        // Home's cached catalogue holds a Creator DNA look (the library's first tab) and a makeup artist's look.
        File(Picchi.konnectIo.createDirectory("home_resource"), "config_v2.json").writeText(
            """{"creator_dna_plaza":[{"resource_id":"d1","creator_name":"Ana","type":1}],
               "makeup":{"artists":[{"artist_id":"a1","name":"Mia","avatar_url":"","style_label":"soft",
               "looks":[{"look_id":"l1","name":"Rose","badge":"","covers":{}}]}]}}""")
        AppStartup.instance.onAgreedToPolicy()
        val link = "mtpicchi://inspirations?destination=makeup_sync"
        val before = Teemo.pendingEvents().size
        openMainScreen(Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            .setAction(Intent.ACTION_VIEW).setData(Uri.parse(link)))
        repeat(4) { idle() }
        val enter = Teemo.pendingEvents().drop(before).last { it.eventId == "picchi_effect_page_enter" }
        assertEquals(setOf(EventParam.Param("source", "deeplink"), EventParam.Param("link", link)), enter.params.toSet())
        // Robolectric lays the window out only when asked: the library's pager moves to its tab after its first layout.
        allNodes(); idle()
        val tags = allNodes().mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }
        assertTrue(tags.toString(), "home_makeup_card_a1_l1" in tags)
    }

    @Test
    fun theAlbumThatALinkOpensReportsTheLink() {
        AppStartup.instance.onAgreedToPolicy()
        val link = "mtpicchi://agent_editor/prompt?text=" + Uri.encode("Make it sunny")
        val before = Teemo.pendingEvents().size
        openMainScreen(Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            .setAction(Intent.ACTION_VIEW).setData(Uri.parse(link)))
        repeat(4) { idle() }
        val album = Teemo.pendingEvents().drop(before).last { it.eventId == "picchi_album" }
        assertTrue(album.params.toString(), EventParam.Param("link", link) in album.params)
    }
}
