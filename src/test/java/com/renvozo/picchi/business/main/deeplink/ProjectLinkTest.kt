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
class ProjectLinkTest {

    @Test
    fun aProjectThatALinkOpensKeepsTheLinkForItsEdits() {
        val server = AppApiServer().start()
        try {
            startOnline()
            val project = guestProject(pickedPhoto().path)
            // A push names the project (mainPage link): its edits report that link (currentTaskId).
            val link = "mtpicchi://mainPage?projectId=" + project.id
            openMainScreen(Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse(link)))
            repeat(4) { idle() }
            assertEquals(link, Picchi.mainCase.getProjectCase(project.id)?.currentTaskId)
        } finally {
            server.stop()
        }
    }
}
