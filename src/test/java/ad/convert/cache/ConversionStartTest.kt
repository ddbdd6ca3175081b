package ad.convert.cache

import android.app.Activity
import android.os.Looper
import app.prefs.Prefs
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConversionStartTest {

    @Test
    fun agreeingStartsConversionReportingAndItFollowsTheForegroundActivity() {
        Prefs.remove("agreed_to_policy")
        val manager = ConvertHolder.instance
        // The process-wide manager can outlive an earlier test's application: register anew.
        manager.started = false
        AppStartup.instance.onAgreedToPolicy()
        val gdt = manager.bridge.gdtInitializer
        // The cloud switch list is fetched off the main thread; with no answer the defaults open GDT.
        val end = System.currentTimeMillis() + 20_000
        while (!gdt.gdtStarted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(manager.started)
        assertTrue(gdt.gdtInited && gdt.gdtStarted)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, manager.listener.currentActivityRef?.get())
        assertTrue(manager.listener.foregroundCount >= 1)
    }
}
