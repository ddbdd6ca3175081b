package com.renvozo.picchi.business.autoenhance

import agent.action.NavigationTarget
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import start.idle
import start.nodes
import start.openMainScreen
import start.root

/** The album's auto-enhance event opens the auto-enhance page, whose pass runs; a project that is gone ends it with a toast and back to Home. */
@RunWith(RobolectricTestRunner::class)
class AutoEnhanceRouteTest {

    private fun ComponentActivity.texts() = nodes(root(window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }


    @Test
    fun theAutoEnhanceRouteRunsThePassAndAGoneProjectFailsBackToHome() {
        AppStartup.instance.onAgreedToPolicy()
        val main = openMainScreen()
        idle()

        main.mainViewModel.emitEvent(NavigationTarget.NavigateToAutoEnhance(projectId = "gone"))
        idle()
        assertEquals("Enhancement failed. Please try again.", ShadowToast.getTextOfLatestToast())
        assertTrue(main.texts().toString(), "Upload" in main.texts())
    }

    @Test
    fun theBubbleFlowShowsItsFirstBubbleOnceProgressReachesTen() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AutoEnhanceBubbleView(Modifier, progress = 10) }
        idle()
        assertTrue(activity.texts().toString(), "Checking the light" in activity.texts())
    }
}
