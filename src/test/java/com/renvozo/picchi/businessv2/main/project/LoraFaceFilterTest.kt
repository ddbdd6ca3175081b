package com.renvozo.picchi.businessv2.main.project

import agent.display.GenerationState
import app.api.server.AppApiServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.main.lora.LoraCreateReq
import com.renvozo.picchi.business.main.lora.LoraFaceLandmarkData
import com.renvozo.picchi.business.main.lora.LoraGenerateInputReq
import com.renvozo.picchi.business.main.lora.LoraGenerateReq
import com.renvozo.picchi.business.main.lora.LoraSingleFaceLandmarkData
import com.renvozo.picchi.business.main.lora.LoraUpdateInfoReq
import com.renvozo.picchi.business.solratro.viewmodel.OpenedPhoto
import com.renvozo.picchi.business.solratro.viewmodel.idleUntil
import com.renvozo.picchi.businessv2.ext.getFaceSource
import com.renvozo.picchi.foundation.http.HttpApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * A style edit (LoRA) with a model that checks faces goes ahead only when the picture it starts from (the new
 * message's source) holds a face like the model's.
 */
@RunWith(RobolectricTestRunner::class)
class LoraFaceFilterTest {

    @Test
    fun aStyleEditNeedsTheModelsFaceInItsSourcePicture() {
        val server = AppApiServer().start()
        try {
            val opened = OpenedPhoto()
            val original = opened.picture()!!.currentAsset.id
            // The user's finished model (not whole colour), trained on a face with vector (1, 0, 0).
            server.files["before.jpg"] = server.files.values.first()
            val taskId = runBlocking {
                val url = "${server.base}/files/before.jpg"
                val images = listOf(LoraGenerateInputReq(url, url, "img-before", "img-after"))
                (HttpApi.createLora(LoraCreateReq(images)) as OperationResult.SuccessResult).data.taskId!!.also {
                    HttpApi.generateLora(LoraGenerateReq(images, false, it, listOf(1.0, 0.0, 0.0), false))
                    HttpApi.updateLoraInfo(LoraUpdateInfoReq(it, useWholeColor = false, status = "Success"))
                }
            }
            server.loraTasks.getValue(taskId).put("file_id", 77L)
            runBlocking { Picchi.mainCase.loraManager.requestLoraList(false) }
            // The faces found in the source picture (as the face engine reports them for its file).
            val sourcePath = opened.conversation()!!.messageOperations.messageLink.tail!!.getFaceSource().path
            fun sourceFace(vararg vector: Double) = Picchi.mainCase.landmarkCache.faceLandmarkCache
                .put(sourcePath, LoraFaceLandmarkData(listOf(LoraSingleFaceLandmarkData(emptyList(), emptyList(), vector.toList()))))

            sourceFace(0.0, 1.0, 0.0)
            opened.vm.applyLoraById(77L)
            val refused = "The current model is not suitable for this feature."
            idleUntil(30) { ShadowToast.getTextOfLatestToast() == refused }
            assertEquals(refused, ShadowToast.getTextOfLatestToast())
            assertEquals(original, opened.picture()!!.currentAsset.id)

            sourceFace(0.9, 0.1, 0.0)
            opened.vm.applyLoraById(77L)
            idleUntil(60) { opened.picture()?.let { it.displayStatus is GenerationState.Loaded && it.currentAsset.id != original } == true }
            assertNotEquals(original, opened.picture()!!.currentAsset.id)
        } finally {
            server.stop()
        }
    }
}
