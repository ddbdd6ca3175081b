package com.renvozo.libmtsns.TikTok.bdopen

import android.content.Intent
import android.content.pm.PackageInfo
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.openWebPage
import com.renvozo.webview.protocol.ShareEntity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import start.settle

@RunWith(RobolectricTestRunner::class)
class TikTokEntryActivityTest {

    // The TikTok app returns its share answer (the user cancelled) to the entry activity, which the page hears.
    @Test
    fun theEntryActivityReportsTheTikTokAppsShareAnswerToThePage() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(page.packageManager).installPackage(PackageInfo().apply { packageName = "com.zhiliaoapp.musically" })
        val webView = openWebPage(page)
        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
        webView.shareEntity = ShareEntity().apply { type = ShareEntity.TYPE_PHOTO; images = arrayListOf("data:image/png;base64,$png") }
        val shadow = shadowOf(webView)
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "mt-hogger://directToShare?handler=8"))
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{\"channel\":\"TikTok\"}")
        settle { shadowOf(page).nextStartedActivity != null }

        val answer = Intent(page, TikTokEntryActivity::class.java)
            .putExtra("_bytedance_params_type", 4).putExtra("_bytedance_params_error_code", -2)
        val entry = Robolectric.buildActivity(TikTokEntryActivity::class.java, answer).setup().get()
        ShadowLooper.idleMainLooper()
        val reply = shadow.lastEvaluatedJavascript
        assertTrue(entry.isFinishing)
        assertTrue(reply, reply.startsWith("javascript:MTJs.postMessage({\"handler\":\"8\"") && "\"code\":510" in reply)
    }

    // The TikTok app answers a sign-in the user cancelled (no code): nothing claims success and no code is exchanged.
    @Test
    fun aCancelledTikTokSignInIsNotReportedAsSuccess() {
        val answer = Intent(RuntimeEnvironment.getApplication(), TikTokEntryActivity::class.java)
            .putExtra("_bytedance_params_type", 2).putExtra("_bytedance_params_error_code", -2)
        Robolectric.buildActivity(TikTokEntryActivity::class.java, answer).setup()
        ShadowLooper.idleMainLooper()
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
