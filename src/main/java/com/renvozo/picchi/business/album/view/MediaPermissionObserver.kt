/*
 * On every ON_RESUME, rechecks whether media can be read for the view model's configured media
 * types and calls setLoading when the view model's permissionMissing flag disagrees with the
 * result; other lifecycle events are ignored.
 */
package com.renvozo.picchi.business.album.view

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.businessv2.album.MediaType

class MediaPermissionObserver(private val viewModel: AlbumViewModel) : LifecycleEventObserver {
   override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
      when (event) {
         Lifecycle.Event.ON_RESUME -> with(viewModel) {
            val application = getApplication<Application>()
            // Read on each resume, so the video check follows the current config.
            val mediaType = config.mediaType
            val sdkInt = Build.VERSION.SDK_INT
            // Partial access on API 34+, per-type media permissions on API 33, storage permission below
            val hasPermission = !(
               (sdkInt < 34 || ContextCompat.checkSelfPermission(
                  application,
                  "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
               ) != PackageManager.PERMISSION_GRANTED) &&
                  (if (sdkInt >= 33) {
                     // Reached on API 34+ too when partial access is not granted. Example: images
                     // granted, VIDEO in mediaType, video denied, so hasPermission is false.
                     ContextCompat.checkSelfPermission(
                        application,
                        "android.permission.READ_MEDIA_IMAGES"
                     ) != PackageManager.PERMISSION_GRANTED ||
                        mediaType.contains(MediaType.VIDEO) &&
                        ContextCompat.checkSelfPermission(
                           application,
                           "android.permission.READ_MEDIA_VIDEO"
                        ) != PackageManager.PERMISSION_GRANTED
                  } else {
                     // Below API 33 only this storage permission counts, whatever mediaType holds.
                     ContextCompat.checkSelfPermission(
                        application,
                        "android.permission.READ_EXTERNAL_STORAGE"
                     ) != PackageManager.PERMISSION_GRANTED
                  })
               )
            val isCurrentlyMissing = uiState.value.permissionMissing
            // permissionMissing has the opposite sense, so the state is stale only when the two
            // flags are equal; setLoading is called only then, and repeated resumes with unchanged
            // state do nothing.
            if (hasPermission == isCurrentlyMissing) {
               // Example: access granted (true) while permissionMissing is still true, so
               // setLoading(true) runs.
               setLoading(hasPermission)
            }
         }
         else -> {}
      }
      
   }
}
