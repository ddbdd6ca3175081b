package com.renvozo.picchi.business.lora

import android.content.Intent
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.onboarding.waitUntil
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.recomposeOnFrames

@RunWith(RobolectricTestRunner::class)
class LoraActivityTest {

    @Before
    fun recomposeOnThisTestsLooper() {
        recomposeOnFrames()
    }

    @Test
    fun aRetryOpensTheCreationListAndBackReturnsToTheList() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoraActivity::class.java)
            .putExtra("extra_view_type", "CREATION_LIST").putExtra("extra_retry_task_id", "t1")
        val page = Robolectric.buildActivity(LoraActivity::class.java, intent).setup().get()
        waitUntil { findText("Retry", click = true) != null }
        assertNotNull(findText("Retry", click = true))
        page.onBackPressedDispatcher.onBackPressed()
        waitUntil { findText("Upload photos", click = true) != null }
        assertNotNull(findText("Upload photos", click = true))
    }

    @Test
    fun theStyleModelPageListsModelsAndAsksAGuestToLogInBeforeUploading() {
        val page = Robolectric.buildActivity(LoraActivity::class.java).setup().get()
        waitUntil { findText("Upload photos", click = true) != null }
        assertNotNull(findText("My style model"))
        tapText("Upload photos")
        val next = shadowOf(page).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Creating a model needs an account: the guest is sent to the login page first.
        assertTrue(next!!.component!!.className.contains("Login"))
    }
}
