package app.livephoto3

import android.app.Application
import app.push.PreferenceStore
import app.push.PushEnv
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JpegSectionUtilsTest {

    @Test
    fun anHourAtTheStartOfAWindowThatRunsPastMidnightIsInside() {
        val app = RuntimeEnvironment.getApplication()
        PushEnv.appContext = app
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // The window opens at this hour and closes 23 hours later, on the next day (e.g. 22..45,
        // as PushManager stores a start and an end past 24).
        PreferenceStore.putInt(app, hour, "MTPushInnerConfig", "key_start_hour")
        PreferenceStore.putInt(app, hour + 23, "MTPushInnerConfig", "key_end_hour")

        assertFalse(JpegSectionUtils.isOutsideActiveHours())
    }
}
