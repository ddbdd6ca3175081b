/*
 * A runnable with two tagged uses. Tag 0 calls onError on the controller's e with a
 * create-credential exception, and any other tag forwards c to
 * VideoRendererEventListener.EventDispatcher.b together with the dispatcher held in b.
 */
package androidx.credentials.playservices.controllers.miretra.createpasswordcredential

import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnknownException
import androidx.media3.exoplayer.video.VideoRendererEventListener

public class f_2(
    @JvmField public val b: Any?,
    @JvmField public val c: Exception?,
    @JvmField public val a: Int
) : Runnable {
    public override fun run() {
        when (a) {
            0 -> {
                val controller = b as i_2
                val exception = c as CreateCredentialException?
                controller.e.onError(if (exception != null) exception else CreateCredentialUnknownException("No provider data returned"))
            }
            else -> {
                VideoRendererEventListener.EventDispatcher.b(b as VideoRendererEventListener.EventDispatcher, c)
            }
        }
    }
}
