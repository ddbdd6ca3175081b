package com.renvozo.picchi.business.setting

import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.onboarding.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionSettingTest {

    @Test
    fun permissionsOpenTheAppsSystemPageAndShowAGrantOnReturn() {
        val page = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        tapText("System permissions")
        val controller = Robolectric.buildActivity(PermissionSettingActivity::class.java, shadowOf(page).nextStartedActivity).setup()
        val permissions = controller.get()

        tapText("Camera")
        val system = shadowOf(permissions).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", system.action)
        assertEquals(permissions.packageName, system.data!!.schemeSpecificPart)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        controller.pause().resume()
        waitUntil { findText("Allowed") != null }
        assertNotNull(findText("Allowed"))
    }
}
