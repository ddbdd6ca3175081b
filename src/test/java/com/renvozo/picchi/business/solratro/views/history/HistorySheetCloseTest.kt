package com.renvozo.picchi.business.solratro.views.history

import agent.display.PopupState
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import appcontext.AppContextHolder
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The history sheet closes from its close button and never leaves the host screen-capture protected. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistorySheetCloseTest {
    @Test
    fun closeButtonDismissesAndDropsProtection() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        var sheet by mutableStateOf<PopupState.ShowHistory?>(PopupState.ShowHistory("p1", "c1", null))
        val protection = mutableListOf<Boolean>()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            OperationHistorySheet(sheet, PaddingValues(), { _, _, _, _, _, _ -> }, { protection += it }, { sheet = null })
        }
        idleUi()
        tapText("×")
        idleUi(1000)
        assertNull(sheet)
        assertEquals(false, protection.last())
    }
}
