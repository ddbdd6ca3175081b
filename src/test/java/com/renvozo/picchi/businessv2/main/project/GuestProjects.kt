package com.renvozo.picchi.businessv2.main.project

import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.editmessage.InitialMessage
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/** Setup of the tests that edit a project: an online phone on the test hosts after consent, and a guest's project of picked photos. */
internal object GuestProjects {

    fun waitFor(until: () -> Boolean) {
        repeat(150) { shadowOf(Looper.getMainLooper()).idle(); if (until()) return; Thread.sleep(100) }
    }

    /** Starts the app as the user agrees (the API server replacement must be running). */
    fun startOnline() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        DebugEnvConfig.env = Env.TEST
        AppStartup.instance.onAgreedToPolicy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A project of one 64x48 photo per colour, once every photo is uploaded. */
    fun create(vararg colors: Int): app.editmessage.ProjectV2 {
        val app = RuntimeEnvironment.getApplication()
        val photos = colors.mapIndexed { i, color ->
            File(app.cacheDir, "picked$i.jpg").also { f ->
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                    .compress(Bitmap.CompressFormat.JPEG, 90, f.outputStream())
            }.path
        }
        val manager = Picchi.mainCase.projectManager
        val project = runBlocking {
            Picchi.mainCase.refreshGuestState()
            (manager.createPhotoFileConversations(photos, emptyMap(), true) as OperationResult.SuccessResult).data
        }
        waitFor { project.conversationIds.all { (manager.findCurrentMessage(it) as? InitialMessage)?.input?.asset?.url?.isNotEmpty() == true } }
        return project
    }
}
