/*
 * Callback that picks one of three actions by variant and returns that action's result. Variant 0
 * forwards both captured objects and the Throwable argument to
 * BringIntoViewRequestPriorityQueue.a. Variant 1 forwards them with the Map argument to
 * LazySaveableStateHolder.Companion.a. Any other variant ignores its argument and reports an album
 * permission popup click using the captured AlbumViewModel and Context. It then sets loading state
 * and returns Unit.
 */
package androidx.compose.foundation.gestures

import android.content.Context
import android.os.Build
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import com.renvozo.library.mtsubxml.ui.StatisticsReporter
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.foundation.util.AnalyticsTracker

/** Shared implementation of several callbacks, chosen by [variant]. */
class PermissionPopupHandler(
    @JvmField val variant: Int,
    @JvmField val capturedFirst: Any?,
    @JvmField val capturedSecond: Any?
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val a: Any?
        val i = this.variant
        if (i == 0) {
            a = BringIntoViewRequestPriorityQueue.a(
                this.capturedFirst as BringIntoViewRequestPriorityQueue?,
                this.capturedSecond as ContentInViewNode.Request?,
                obj as Throwable?
            )
        } else if (i != 1) {
            val albumViewModel = this.capturedFirst as AlbumViewModel
            val context = this.capturedSecond as Context
            // The permission check runs once, and its result drives both the reported label and
            // the setLoading call below.
            val granted = albumViewModel.hasMediaPermission(context)
            val str: String
            // When granted, the first label is used if SDK is 34 or higher and E.a_2.a returns
            // nonzero for READ_MEDIA_IMAGES, else the second; when not granted, the third.
            if (granted) {
                // From Android 14 the user may grant only partial access to the photos
                str = if (Build.VERSION.SDK_INT >= 34 && E.a_2.a(context, "android.permission.READ_MEDIA_IMAGES") != 0) "限制访问" else "允许"
            } else {
                str = "不允许"
            }
            StatisticsReporter.reportEvent(
                AnalyticsTracker.INSTANCE,
                "picchi_permission_pop_click",
                "eventId",
                "picchi_permission_pop_click",
                mapOf("name" to "相册", "button_type" to str)
            )
            albumViewModel.setLoading(granted)
            a = Unit
        } else {
            a = LazySaveableStateHolder.Companion.a(
                this.capturedFirst as SaveableStateRegistry?,
                this.capturedSecond as SaveableStateHolder?,
                obj as Map<*, *>?
            )
        }
        return a
    }
}
