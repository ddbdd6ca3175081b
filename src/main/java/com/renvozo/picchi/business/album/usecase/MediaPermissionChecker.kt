/*
 * Decides whether the app may read album media by checking runtime permissions per API level. On
 * Android 14 and above, a user-selected partial grant can return true early. Otherwise, Android 13
 * and above checks the image permission, and also the video permission for media types that
 * include live photos. Older versions check only the external storage read permission.
 */
package com.renvozo.picchi.business.album.usecase

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.renvozo.picchi.businessv2.album.MediaType

/**
 * 媒体权限检查工具
 *
 * 对外暴露统一的 [hasMediaPermission] 方法
 */
internal object MediaPermissionChecker {
    private const val READ_MEDIA_VISUAL_USER_SELECTED = "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
    fun hasMediaPermission(context: Context, mediaType: MediaType): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14：仅授予用户所选媒体的部分访问权限时视同拥有访问权
            val partialVisualAccess =
                ContextCompat.checkSelfPermission(context, READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED
            val fullImagePermission =
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
            val fullVideoPermission =
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
            val limitedMediaGranted = fullImagePermission && fullVideoPermission
            // This is true only when the user-selected grant is held and neither READ_MEDIA_IMAGES
            // nor READ_MEDIA_VIDEO is granted; any other mix falls through to the checks below.
            val canAccess = partialVisualAccess && limitedMediaGranted
            if (canAccess) {
                return true
            }
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val hasImages = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
            val needsVideoAccess = mediaType.includes(MediaType.LIVE_PHOTO)
            // When mediaType does not include LIVE_PHOTO, the video permission is never consulted.
            if (!needsVideoAccess) return hasImages

            val hasVideo = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
            hasImages && hasVideo
        } else {
            val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            granted
        }
    }
}
