package com.renvozo.picchi.business.aldedex.viewmodel

import android.graphics.Color
import app.aldedex.AldeDexImageParam
import app.aldedex.AldeDexInputInfo
import app.api.server.AppApiServer
import app.editmessage.AldeDexMessage
import appcontext.AppContextHolder
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.usecase.handler.EditHandler
import com.renvozo.picchi.businessv2.ext.getFaceSource
import com.renvozo.picchi.businessv2.main.project.GuestProjects
import com.renvozo.picchi.businessv2.model.MessageStatus
import navigation.OverlayNavController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The editor's result is saved back as a native-edit message, the conversation's new version. */
@RunWith(RobolectricTestRunner::class)
class AldeDexSaveBackTest {

    @Test
    fun aFlippedImageIsSavedAsTheConversationsNewVersion() {
        val server = AppApiServer().start()
        try {
            val app = RuntimeEnvironment.getApplication()
            AppContextHolder.context = app
            GuestProjects.startOnline()
            val project = GuestProjects.create(Color.BLUE)
            val conversation = project.conversationIds.single()
            val manager = Picchi.mainCase.projectManager
            val source = manager.findCurrentMessage(conversation)!!.getFaceSource()

            // The canvas opens the editor on the conversation's current picture.
            val param = AldeDexImageParam(source.path, 64, 48)
            val vm = AldeDexRootVM(AldeDexInputInfo(conversation, param, param, "", project.id, 1, true), proAccess = false)
            GuestProjects.waitFor { vm.uiState.value.isSessionReady }
            AldeDexSessionUseCase.createDisplayHost(app)
            vm.switchPage(AldeDexPage.Crop)
            GuestProjects.waitFor { (AldeDexSessionUseCase.renderUseCase?.currentHandler as? EditHandler)?.filter != null }
            TransformEditVM().applyTransform("HorizontalFlip")
            AldeDexSessionUseCase.applyPage(AldeDexPage.Crop)
            GuestProjects.waitFor { AldeDexSessionUseCase.appliedActions.isNotEmpty() }
            vm.saveAldeDexResult(vm.buildResult()!!, OverlayNavController(app))

            // The new version is the conversation's current message; its picture is uploaded.
            GuestProjects.waitFor { (manager.findCurrentMessage(conversation) as? AldeDexMessage)?.output?.asset?.url?.isNotEmpty() == true }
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
