package com.renvozo.picchi.foundation.debug.dokit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.waitUntil
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The same-face screen compares the faces of two picked images; with the face engine's stand-in it finds none and says so. */
@RunWith(RobolectricTestRunner::class)
class DebugSameFaceActivityTest {
    private fun SemanticsNode.clickables(): List<SemanticsNode> =
        (if (config.contains(SemanticsActions.OnClick)) listOf(this) else emptyList()) + children.flatMap { it.clickables() }

    @Test
    fun twoPickedImagesAreComparedAndFaceLessImagesAreReported() {
        val activity = Robolectric.buildActivity(DebugSameFaceActivity::class.java).setup().get()
        val image = File(activity.cacheDir, "pick.png").apply {
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val root = activity.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)!!.let { (it.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as RootForTest }
        // clickables in semantics order: left image, right image, compare, back
        fun compare() = root.semanticsOwner.rootSemanticsNode.clickables()[2]
        for (slot in 0..1) {
            root.semanticsOwner.rootSemanticsNode.clickables()[slot].config[SemanticsActions.OnClick].action!!.invoke()
            val pick = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
            idleUi()
        }
        waitUntil { SemanticsProperties.Disabled !in compare().config }

        compare().config[SemanticsActions.OnClick].action!!.invoke()
        waitUntil(60_000) { findText("请确保两张图都包含人脸") != null }
        assertNotNull(findText("请确保两张图都包含人脸"))
    }
}
