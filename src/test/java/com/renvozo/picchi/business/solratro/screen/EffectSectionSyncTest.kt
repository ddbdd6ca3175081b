package com.renvozo.picchi.business.solratro.screen

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import appcontext.AppContextHolder
import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A requested effect section opens the effect list in that section's mode. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EffectSectionSyncTest {

    private val focus = object : FocusManager {
        override fun clearFocus(force: Boolean) {}
        override fun moveFocus(focusDirection: FocusDirection) = false
    }

    @Test
    fun makeupOpensInMakeupModeAndCreatorDnaInDnaMode() = runBlocking {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val vm = SolraTroViewModel()
        val listShown = mutableStateOf(false)

        syncEffectSection(mutableStateOf(null), vm, null, focus, mutableStateOf(false), listShown)
        assertFalse(listShown.value)

        vm.selectedState.value = EffectSection.Makeup
        syncEffectSection(mutableStateOf(EffectSection.Makeup), vm, null, focus, mutableStateOf(false), listShown)
        assertTrue(listShown.value)
        assertEquals(EffectMode.Makeup, vm.effectPanelState.mode)
        assertEquals(EffectSection.Makeup, vm.effectPanelState.section)
        assertNull(vm.selectedState.value)

        syncEffectSection(mutableStateOf(EffectSection.CreatorDNA), vm, null, focus, mutableStateOf(false), listShown)
        assertEquals(EffectMode.DNA, vm.effectPanelState.mode)
        assertEquals(EffectSection.CreatorDNA, vm.effectPanelState.section)
    }
}
