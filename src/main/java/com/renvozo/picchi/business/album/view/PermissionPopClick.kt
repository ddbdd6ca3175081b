/*
 * Handles the result of a media permission request. It rechecks access for the view model's
 * configured media type, sorts the user's choice into one of three button labels for analytics,
 * and then reports the boolean outcome to the view model.
 */
package com.renvozo.picchi.business.album.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.renvozo.picchi.business.album.usecase.MediaPermissionChecker
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import androidx.core.content.PermissionChecker

class PermissionPopClick(
    val viewModel: AlbumViewModel,
    val context: Context
) : (Map<String, Boolean>) -> Unit {
    override fun invoke(it: Map<String, Boolean>) {
        val hasPermission = MediaPermissionChecker.hasMediaPermission(context, viewModel.config.mediaType)
        // With access, API 34 or later and READ_MEDIA_IMAGES itself not granted, the choice counts
        // as 限制访问. Otherwise access gives 允许, and no access gives 不允许.
        val buttonType =
            if (hasPermission) "允许".let { type ->
                if (Build.VERSION.SDK_INT >= 34 && PermissionChecker.checkSelfPermission(
                        context, Manifest.permission.READ_MEDIA_IMAGES
                    ) != PackageManager.PERMISSION_GRANTED
                ) "限制访问" else type
            } else "不允许"

        AnalyticsUtil.trackEventWithParams(
            "picchi_permission_pop_click",
            mapOf("name" to "相册", "button_type" to buttonType)
        )
        // Only the boolean is passed on, so a limited grant reaches the view model the same as
        // full access.
        viewModel.onPermissionRequestResult(hasPermission)
    }
}
