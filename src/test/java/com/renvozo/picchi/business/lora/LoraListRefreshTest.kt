package com.renvozo.picchi.business.lora

import app.api.server.AppApiServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.main.lora.LoraBuyState
import com.renvozo.picchi.business.main.lora.LoraCreateReq
import com.renvozo.picchi.business.main.lora.LoraGenerateInputReq
import com.renvozo.picchi.business.main.lora.LoraType
import com.renvozo.picchi.business.main.lora.LoraUpdateInfoReq
import com.renvozo.picchi.business.main.lora.TrainState
import com.renvozo.picchi.foundation.http.HttpApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.startOnline

/** The style-model list decodes the server's lora_type and satisfaction by value, so it keeps refreshing. */
@RunWith(RobolectricTestRunner::class)
class LoraListRefreshTest {

    @Test
    fun aPremiumRatedModelIsListedAndADeletedModelLeavesTheList() {
        val server = AppApiServer().start()
        try {
            startOnline()
            // Two models of the user's: Sunset (finished, Premium, rated satisfied) and River (training).
            val (sunset, river) = listOf("Success", "Running").map { status ->
                runBlocking {
                    val url = "${server.base}/files/before.jpg"
                    val created = HttpApi.createLora(LoraCreateReq(listOf(LoraGenerateInputReq(url, url, "img-before", "img-after"))))
                    (created as OperationResult.SuccessResult).data.taskId!!.also {
                        HttpApi.updateLoraInfo(LoraUpdateInfoReq(it, satisfaction = 1, loraType = "Premium", status = status))
                    }
                }
            }
            val manager = Picchi.mainCase.loraManager
            runBlocking { manager.requestLoraList(false) }
            assertEquals(setOf(sunset, river), manager.readyListState.value.map { it.taskId }.toSet())
            val shown = manager.readyListState.value.first { it.taskId == sunset }
            assertEquals(LoraType.PREMIUM, shown.loraType)
            assertEquals(LoraBuyState.Satisfied, (shown.status as TrainState.Success).feedbackType)

            assertTrue(runBlocking { manager.deleteLora(river) })
            assertEquals(listOf(sunset), manager.readyListState.value.map { it.taskId })
        } finally {
            server.stop()
        }
    }
}
