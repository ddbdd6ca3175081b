package com.renvozo.picchi.foundation.service.web

import agent.action.NavigationTarget
import android.content.Intent
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiFrameClock
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.prefs.Prefs
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.business.splash.SplashActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.webview.runCommand
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A web page opened from the main screen asks for the album (picchi:sendMessage openAlbum): the page closes and the main screen shows the album picker. */
@OptIn(InternalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class WebPageMessageTest {
    private fun root(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun MainActivity.tags() = nodes(root(window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        .mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }

    private fun idle() = repeat(50) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }

    @Test
    fun openAlbumFromTheWebPageClosesItAndOpensTheAlbumPicker() {
        AppStartup.instance.onAgreedToPolicy()
        Prefs.of("picchi_shared_prefs").putBoolean("OnboardingManager.hasCompletedOnboarding", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)).create().get()
        ShadowChoreographer.setPaused(true)
        WindowRecomposerPolicy.setFactory { view ->
            view.createLifecycleAwareWindowRecomposer(Dispatchers.Main + AndroidUiFrameClock(Choreographer.getInstance()))
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idle()
        main.mainViewModel.dispatchEvent(NavigationTarget.NavigateToWeb("https://web.example/event"))
        idle()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, opened.component?.className)
        val page = Robolectric.buildActivity(WebActivity::class.java, opened).setup().get()
        idle()

        page.webView!!.runCommand("postMessageToApp", "{\"scope\":\"picchi:sendMessage\",\"body\":{\"action\":\"openAlbum\"}}")
        idle()

        assertTrue(page.isFinishing)
        assertTrue(main.tags().toString(), "album_page_backdrop" in main.tags())
    }
}
