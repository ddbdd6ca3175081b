package app.datafinder

import android.app.Application
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FakerGidProviderTest {

    @Test
    fun aGidChangeSentToTheManifestReceiverIsTheGidItProvides() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent("com.renvozo.library.analytics.gid.GID_INFO_CHANGED").setClass(app, FakerGidProvider::class.java)
            .putExtra("T_GID_INFO_CHANGED_EVENT", """{"mId":"gid-42"}"""))
        shadowOf(Looper.getMainLooper()).idle()
        val model = FakerGidProvider.instance.get(null, null, true)
        assertEquals("gid-42" to 1, model.id to model.status)
    }
}
