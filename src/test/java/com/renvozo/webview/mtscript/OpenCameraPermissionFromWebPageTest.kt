package com.renvozo.webview.mtscript

import android.Manifest
import android.content.pm.PackageManager
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.openWebPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OpenCameraPermissionFromWebPageTest {

    /** A page asks for the camera; its dialog asks for the permission and the user answers [granted]. */
    private fun ask(granted: Boolean): Pair<FragmentActivity, String> {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val webView = openWebPage(page)
        val shadow = shadowOf(webView)
        shadow.webViewClient.shouldOverrideUrlLoading(webView, "mtcommand://openCamera?handler=${if (granted) 6 else 5}")
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{}")
        ShadowLooper.idleMainLooper()
        val request = shadowOf(page).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        if (granted) shadowOf(page.application).grantPermissions(Manifest.permission.CAMERA)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        ShadowLooper.idleMainLooper()
        return page to shadow.lastEvaluatedJavascript
    }

    private fun cameraStarted(page: FragmentActivity) = generateSequence { shadowOf(page).nextStartedActivityForResult }
        .any { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE }

    @Test
    fun theCameraOpensOnlyWhenTheUserAllowsIt() {
        val (denied, reply) = ask(granted = false)
        assertEquals("javascript:MTJs.postMessage({handler: 5, data: { code:110}});", reply)
        assertFalse(cameraStarted(denied))

        assertTrue(cameraStarted(ask(granted = true).first))
    }
}
