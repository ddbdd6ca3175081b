package app.solratro.savepreference

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The watermark choice before saving: by default the watermark stays, the explanation shows, and Save confirms that choice. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SavePreferenceDialogTest {
    @Test
    fun saveKeepsWatermarkByDefault() {
        val confirmed = mutableListOf<Pair<Boolean, Boolean>>()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            SavePreferenceDialog(preferenceVisible = true, dontRemindChecked = false,
                onConfirm = { direct, dontRemind -> confirmed += direct to dontRemind }, onDismiss = {})
        }
        idleUi()
        assertNotNull(findText("Keep the watermark to help improve templates"))
        tapText("Save")
        assertEquals(listOf(false to false), confirmed)
    }
}
