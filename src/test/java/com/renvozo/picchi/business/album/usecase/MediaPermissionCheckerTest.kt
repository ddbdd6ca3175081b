package com.renvozo.picchi.business.album.usecase

import android.Manifest
import android.app.Application
import com.renvozo.picchi.businessv2.album.MediaType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class MediaPermissionCheckerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun userSelectedAccessAloneCountsAsPermission() {
        assertFalse(MediaPermissionChecker.hasMediaPermission(app, MediaType.IMAGE))
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
        assertTrue(MediaPermissionChecker.hasMediaPermission(app, MediaType.LIVE_PHOTO))
    }

    @Test
    fun livePhotosAlsoNeedVideoAccess() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        assertTrue(MediaPermissionChecker.hasMediaPermission(app, MediaType.IMAGE))
        assertFalse(MediaPermissionChecker.hasMediaPermission(app, MediaType.LIVE_PHOTO))
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        assertTrue(MediaPermissionChecker.hasMediaPermission(app, MediaType.LIVE_PHOTO))
    }
}
