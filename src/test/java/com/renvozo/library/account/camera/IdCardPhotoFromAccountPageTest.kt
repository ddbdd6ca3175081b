package com.renvozo.library.account.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import com.renvozo.library.account.camera.activity.AccountCameraConfirmActivity
import com.renvozo.library.account.camera.activity.AccountSdkCameraActivity
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.server.AccountServer
import com.renvozo.webview.core.CommonWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import start.find
import start.settle
import start.startWithAccounts
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdCardPhotoFromAccountPageTest {
    private val server = AccountServer()

    @Before
    fun setUp() {
        server.start()
        startWithAccounts()
    }

    @After
    fun tearDown() = server.stop()

    /** The next activity started for a result of class [cls] (the record of started ones is shared). */
    private fun startedForResult(from: Activity, cls: Class<*>): ShadowActivity.IntentForResult? {
        while (true) {
            val next = shadowOf(from).nextStartedActivityForResult ?: return null
            if (next.intent.component?.className == cls.name) return next
        }
    }

    private fun tap(a: Activity, id: String) =
        a.findViewById<View>(a.resources.getIdentifier(id, "id", a.packageName))!!.performClick()

    @Test
    fun theRealNamePageTakesAnIdCardPhotoWhichIsCroppedAndHandedBackToThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        MTAccount.identityAuth(host, "&scene=test")
        val opened = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(AccountSdkWebViewActivity::class.java, opened).setup().get()
        val webView = find(page.window.decorView) { it is CommonWebView } as CommonWebView
        val web = shadowOf(webView)

        // The page asks for the front of the ID card.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(webView, "mtcommand://openCamera?handler=4"))
        web.lastEvaluatedJavascriptCallback.onReceiveValue("{\"type\":\"idcard-front\"}")
        settle()
        val cameraRequest = startedForResult(page, AccountSdkCameraActivity::class.java)!!
        val camera = Robolectric.buildActivity(AccountSdkCameraActivity::class.java, cameraRequest.intent).setup().get()
        settle()

        // The shutter: the camera's picture goes to the confirm (crop) screen.
        tap(camera, "account_camera_take_iv")
        var confirmRequest: ShadowActivity.IntentForResult? = null
        settle { startedForResult(camera, AccountCameraConfirmActivity::class.java)?.also { confirmRequest = it } != null }
        val confirm = Robolectric.buildActivity(AccountCameraConfirmActivity::class.java, confirmRequest!!.intent).setup().get()
        settle()
        // The screen is drawn (the crop box is laid out on the first draw), and a moment after the shutter (taps within 500 ms of another are dropped).
        val card = confirm.findViewById<View>(confirm.resources.getIdentifier("account_camera_confirm_card_v", "id", confirm.packageName))!!
        card.draw(Canvas(Bitmap.createBitmap(card.width, card.height, Bitmap.Config.ARGB_8888)))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        tap(confirm, "accountsdk_camera_confirm_complete")
        settle { confirm.isFinishing }
        shadowOf(camera).receiveResult(confirmRequest!!.intent, shadowOf(confirm).resultCode, shadowOf(confirm).resultIntent)
        assertTrue(camera.isFinishing)
        shadowOf(page).receiveResult(cameraRequest.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        settle { "postMessage" in web.lastLoadedUrl.orEmpty() }

        // The cropped card photo is handed back to the page.
        assertTrue(web.lastLoadedUrl, "postMessage" in web.lastLoadedUrl.orEmpty())
        assertTrue(File(com.renvozo.library.account.photocrop.util.AccountSdkBitmapCropUtil.getCameraCropPath()).length() > 0)
    }
}
