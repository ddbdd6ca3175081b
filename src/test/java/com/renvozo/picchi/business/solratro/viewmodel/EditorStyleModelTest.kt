package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.GenerationState
import agent.display.PopupState
import app.api.server.AppApiServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.lora.LoraCreateReq
import com.renvozo.picchi.business.main.lora.LoraGenerateInputReq
import com.renvozo.picchi.business.main.lora.LoraUpdateInfoReq
import com.renvozo.picchi.foundation.http.HttpApi
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A style model (LoRA) that applies its whole colour needs no face, so it makes a new version on the canvas;
 * once the server refuses renders as the trial's are used up, the editor offers the trial upgrade.
 */
@RunWith(RobolectricTestRunner::class)
class EditorStyleModelTest {

    @Test
    fun aWholeColourStyleModelMakesANewVersionAndAUsedUpTrialOffersTheUpgrade() {
        val server = AppApiServer().start()
        try {
            val opened = OpenedPhoto()
            val original = opened.picture()!!.currentAsset.id
            // The user's trained model, with "whole colour" on, is their default.
            server.files["before.jpg"] = server.files.values.first()
            val taskId = runBlocking {
                val url = "${server.base}/files/before.jpg"
                val created = HttpApi.createLora(LoraCreateReq(listOf(LoraGenerateInputReq(url, url, "img-before", "img-after"))))
                (created as OperationResult.SuccessResult).data.taskId!!.also {
                    HttpApi.updateLoraInfo(LoraUpdateInfoReq(it, useWholeColor = true, status = "Success"))
                }
            }
            server.loraTasks.getValue(taskId).put("file_id", 77L).put("is_default", true)
            runBlocking { Picchi.mainCase.loraManager.requestLoraList(false) }

            opened.vm.applyLoraById(77L)
            idleUntil(60) { opened.picture()?.let { it.displayStatus is GenerationState.Loaded && it.currentAsset.id != original } == true }
            assertNotEquals(original, opened.picture()!!.currentAsset.id)

            server.refusals["lora-infer"] = ErrorCode.INSUFFICIENT_TRIAL_LORA_BALANCE.value
            val upgrade = GlobalScope.async(start = CoroutineStart.UNDISPATCHED) {
                opened.vm.eventManager.tipEventsFlow.first { it is PopupState.TrialLoraUpgradeSheet }
            }
            opened.vm.applyLoraById(77L)
            idleUntil(30) { upgrade.isCompleted }
            assertTrue(upgrade.isCompleted)
        } finally {
            server.stop()
        }
    }
}
