package com.renvozo.picchi.business.autoenhance

import android.graphics.Color
import app.api.server.AppApiServer
import app.editmessage.AutoEnhanceMessage
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.businessv2.main.project.GuestProjects
import com.renvozo.picchi.businessv2.model.MessageStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** One auto-enhance pass over a project's photos, with scene recognition, ends with each photo's enhanced image. */
@RunWith(RobolectricTestRunner::class)
class AutoEnhancePassTest {

    @Test
    fun everyPhotoOfTheProjectGetsItsEnhancedImage() {
        val server = AppApiServer().start()
        try {
            // Scene mode for every region but one the test never has.
            server.kvConfig.put("auto_enhance", JSONObject().put("mode", "include").put("country_codes", JSONArray(listOf("ZZ"))))
            GuestProjects.startOnline()
            val project = GuestProjects.create(Color.RED, Color.GREEN)
            val manager = Picchi.mainCase.projectManager

            val vm = AutoEnhanceViewModel(RuntimeEnvironment.getApplication(), project.id)
            CoroutineScope(Dispatchers.Main).launch { vm.observe() }
            GuestProjects.waitFor { vm.finished }

            assertEquals(listOf(true), vm.finishFlow.replayCache)
            assertEquals(100, vm.state.value.percentage)
            project.conversationIds.map { manager.findCurrentMessage(it) }.forEach { message ->
                assertTrue(message.toString(), message is AutoEnhanceMessage && message.status == MessageStatus.SUCCESS)
                assertTrue(File((message as AutoEnhanceMessage).output.asset.path).isFile)
            }
            // Both went to the server as scene enhancements (the recognition stand-in names no scene).
            assertEquals(listOf("scene", "scene"), server.messages.values.filter { it.getInt("type") == 9 }
                .map { it.getJSONObject("input").getString("auto_enhance") })
        } finally {
            server.stop()
        }
    }
}
