package com.renvozo.picchi.business.autoenhance

import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.api.server.AppApiServer
import app.editmessage.AutoEnhanceMessage
import app.editmessage.InitialMessage
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/** Job 8: one auto-enhance pass over a project's photos, with scene recognition, ends with each photo's enhanced image. */
@RunWith(RobolectricTestRunner::class)
class AutoEnhancePassTest {

    @Test
    fun everyPhotoOfTheProjectGetsItsEnhancedImage() {
        val server = AppApiServer().start()
        try {
            // Scene mode for every region but one the test never has.
            server.kvConfig.put("auto_enhance", JSONObject().put("mode", "include").put("country_codes", JSONArray(listOf("ZZ"))))
            val app = RuntimeEnvironment.getApplication()
            val cm = app.getSystemService(ConnectivityManager::class.java)!!
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
            DebugEnvConfig.env = Env.TEST
            AppStartup.instance.onAgreedToPolicy()
            shadowOf(Looper.getMainLooper()).idle()
            val photos = listOf(Color.RED, Color.GREEN).mapIndexed { i, color ->
                File(app.cacheDir, "photo$i.jpg").also { f ->
                    Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                        .compress(Bitmap.CompressFormat.JPEG, 90, f.outputStream())
                }.path
            }
            val manager = Picchi.mainCase.projectManager
            val project = runBlocking {
                Picchi.mainCase.refreshGuestState()
                (manager.createPhotoFileConversations(photos, emptyMap(), true) as OperationResult.SuccessResult).data
            }
            fun current() = project.conversationIds.map { manager.findCurrentMessage(it) }
            var waits = 0
            while (waits++ < 100 && !current().all { (it as? InitialMessage)?.input?.asset?.url?.isNotEmpty() == true }) {
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100)
            }

            val vm = AutoEnhanceViewModel(app, project.id)
            val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main)
            scope.launch { vm.observe() }
            waits = 0
            while (waits++ < 150 && !vm.finished) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

            assertEquals(listOf(true), vm.finishFlow.replayCache)
            assertEquals(100, vm.state.value.percentage)
            current().forEach { message ->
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
