package com.renvozo.picchi.business.aldedex.viewmodel

import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.aldedex.AldeDexImageParam
import app.aldedex.AldeDexInputInfo
import app.api.server.AppApiServer
import app.editmessage.AldeDexMessage
import app.editmessage.InitialMessage
import appcontext.AppContextHolder
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.usecase.handler.EditHandler
import com.renvozo.picchi.businessv2.ext.getFaceSource
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import kotlinx.coroutines.runBlocking
import navigation.OverlayNavController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/** Job 1: the editor's result is saved back as a native-edit message, the conversation's new version. */
@RunWith(RobolectricTestRunner::class)
class AldeDexSaveBackTest {

    private fun waitFor(until: () -> Boolean) {
        repeat(150) { shadowOf(Looper.getMainLooper()).idle(); if (until()) return; Thread.sleep(100) }
    }

    @Test
    fun aFlippedImageIsSavedAsTheConversationsNewVersion() {
        val server = AppApiServer().start()
        try {
            val app = RuntimeEnvironment.getApplication()
            AppContextHolder.context = app
            val cm = app.getSystemService(ConnectivityManager::class.java)!!
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
            DebugEnvConfig.env = Env.TEST
            AppStartup.instance.onAgreedToPolicy()
            shadowOf(Looper.getMainLooper()).idle()
            val photo = File(app.cacheDir, "picked.jpg")
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.JPEG, 90, photo.outputStream())
            val manager = Picchi.mainCase.projectManager
            val project = runBlocking {
                Picchi.mainCase.refreshGuestState()
                (manager.createPhotoFileConversations(listOf(photo.path), emptyMap(), true) as OperationResult.SuccessResult).data
            }
            val conversation = project.conversationIds.single()
            waitFor { (manager.findCurrentMessage(conversation) as? InitialMessage)?.input?.asset?.url?.isNotEmpty() == true }
            val source = manager.findCurrentMessage(conversation)!!.getFaceSource()

            // The canvas opens the editor on the conversation's current picture.
            val param = AldeDexImageParam(source.path, 64, 48)
            val vm = AldeDexRootVM(AldeDexInputInfo(conversation, param, param, "", project.id, 1, true), proAccess = false)
            waitFor { vm.uiState.value.isSessionReady }
            AldeDexSessionUseCase.createDisplayHost(app)
            vm.switchPage(AldeDexPage.Crop)
            waitFor { (AldeDexSessionUseCase.renderUseCase?.currentHandler as? EditHandler)?.filter != null }
            TransformEditVM().applyTransform("HorizontalFlip")
            AldeDexSessionUseCase.applyPage(AldeDexPage.Crop)
            waitFor { AldeDexSessionUseCase.appliedActions.isNotEmpty() }
            vm.saveAldeDexResult(vm.buildResult()!!, OverlayNavController(app))

            // The new version is the conversation's current message; its picture is uploaded.
            waitFor { (manager.findCurrentMessage(conversation) as? AldeDexMessage)?.output?.asset?.url?.isNotEmpty() == true }
            val saved = manager.findCurrentMessage(conversation) as AldeDexMessage
            assertEquals(MessageStatus.SUCCESS, saved.status)
            assertTrue(saved.input.params.cropParam.horizontalFlip)
            assertTrue(File(saved.output.asset.path).isFile)
            assertEquals(4, server.messages[saved.id]!!.getInt("type"))
        } finally {
            server.stop()
        }
    }
}
