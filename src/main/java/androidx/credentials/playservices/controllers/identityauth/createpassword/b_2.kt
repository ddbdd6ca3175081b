/*
 * Wraps one of three deferred actions as a Runnable: kind 0 reports a selector-launch failure to
 * the password controller's callback, kind 1 signals a dropped video frame, and any other kind
 * starts the launch uploader.
 */
package androidx.credentials.playservices.controllers.identityauth.createpassword

import com.renvozo.library.analytics.core.provider.AppLaunchCollector

// Runnable for one of several tasks; kind selects which one runs.
class b_2(
    val target: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // The target's type must match kind; a wrong pairing throws ClassCastException
                // only when run, not when built.
                val controller = target as CredentialProviderCreatePasswordController
                val callback = controller.callback
                val exception = androidx.credentials.exceptions.CreateCredentialUnknownException(
                    "Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.",
                )
                callback.a(exception)
            }
            1 -> (target as androidx.media3.exoplayer.video.VideoSink.Listener).onFrameDropped()
            else -> AppLaunchCollector.LaunchUploader.start(target as android.content.Context)
        }
    }
}
