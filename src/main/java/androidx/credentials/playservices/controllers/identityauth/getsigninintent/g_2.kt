/*
 * Produces a value on demand from the single argument b, with the tag a choosing how. Tag 0 passes
 * i_2(controller, 0) to the controller's h().execute. Tag 1 launches an image-only media picker
 * request with an item limit. Tag 2 returns IoScheduler.INSTANCE. Any other tag builds a
 * case-insensitive Regex from a pattern source.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent

import android.os.Build
import android.provider.MediaStore
import com.renvozo.library.appcia.crash.utils.SdkExtensionUtils
import io.ktor.client.engine.okhttp.OkHttpEngine
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.text.Regex
import kotlin.text.RegexOption
import matching.PatternSource
import mediapicker.VisualMediaContract
import scheduling.IoScheduler

public class g_2(
    @JvmField public val b: Any?,
    @JvmField public val a: Int
) : Function0<Any?> {
    public override fun invoke(): Any? {
        when (a) {
            0 -> {
                val controller = b as CredentialProviderGetSignInIntentController
                controller.h().execute(i_2(controller, 0))
                return Unit
            }
            1 -> {
                val launcher = b as androidx.activity.compose.d_2
                val sdkInt = Build.VERSION.SDK_INT
                // The picker limit is only available on API 33+ or with R extension version 2+
                val maxItems = if (sdkInt >= 33 || sdkInt >= 30 && SdkExtensionUtils.getExtensionVersionR() >= 2) {
                    MediaStore.getPickImagesMaxLimit()
                } else {
                    Int.MAX_VALUE
                }
                val defaultTab = VisualMediaContract.Tab.Photos.INSTANCE
                val mediaType = VisualMediaContract.ImagesOnly.INSTANCE
                // The request fields a, b and c receive the media type, the item limit and the
                // default tab before the request is handed to launcher.a.
                val request = androidx.activity.result.j_2()
                request.a = mediaType
                request.b = maxItems
                request.c = defaultTab
                launcher.a(request)
                return Unit
            }
            2 -> {
                // Only the cast is checked here; the engine is never used and the same scheduler
                // is returned for every engine.
                b as OkHttpEngine
                return IoScheduler.INSTANCE
            }
            else -> {
                // A null pattern returns null instead of a Regex, and a malformed pattern string
                // makes the Regex constructor throw PatternSyntaxException.
                val pattern = (b as PatternSource).pattern.value as String?
                return if (pattern != null) Regex(pattern, RegexOption.IGNORE_CASE) else null
            }
        }
    }
}
