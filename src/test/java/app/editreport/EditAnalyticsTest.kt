package app.editreport

import android.os.Looper
import app.aldedex.AldeDexImageParam
import app.aldedex.AldeDexInputInfo
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.analytics.Teemo
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The manual editor's tool use reaches the analytics queue; unknown tools and projectless edits are not reported. */
@RunWith(RobolectricTestRunner::class)
class EditAnalyticsTest {

    private fun input(projectId: String?, images: Int) =
        AldeDexInputInfo("c1", AldeDexImageParam(), AldeDexImageParam(), "", projectId, images, isSinglePreview = images > 1)

    @Test
    fun aKnownToolIsReportedWithItsLabelAndBatchType() {
        AppStartup.instance.onAgreedToPolicy()
        shadowOf(Looper.getMainLooper()).idle()
        val before = Teemo.pendingEvents().size

        EditAnalytics.trackThirdFunc(input("p1", 2), "Crop")
        EditAnalytics.trackThirdFunc(input("p1", 1), "NoSuchTool")
        EditAnalytics.trackThirdFunc(input(null, 1), "Adjust")

        val events = Teemo.pendingEvents().drop(before).filter { it.eventId == "picchi_third_func_enter" }
        assertEquals(1, events.size)
        val params = events.single().params.toSet()
        assertEquals(true, params.containsAll(listOf(EventParam.Param("project_id", "p1"), EventParam.Param("func", "裁剪"),
            EventParam.Param("type", "批量"), EventParam.Param("is_single_preview", "1"))))
    }
}
