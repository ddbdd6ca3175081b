package com.calroto.flow.datas

import android.app.Application
import com.calroto.flow.layer.LFBaseLayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LFDataWrappersTest {

    @Test
    fun aModularWithoutFacesGivesAnEmptyFaceMap() {
        // The engine reports no face ids for a modular that holds no faces.
        assertTrue(LFAutoSlimData.AutoSlimModular(1L).faceMap.isEmpty())
        assertTrue(LFAutoWrinkleCleanData.AutoWrinkleCleanModular(1L).faceMap.isEmpty())
        assertTrue(LFFaceFullData.FaceFullModular(1L).faceMap.isEmpty())
        assertTrue(LFFaceRemoldData.FaceRemoldModular(1L).faceMap.isEmpty())
    }

    @Test
    fun aMakeUpInfoWithoutPartMaterialsGivesAnEmptyMap() {
        // The engine reports no part materials for a makeup info that holds none.
        assertTrue(LFMakeUpData.MakeUpInfo(1L).makeupPartMaterialInfo.isEmpty())
    }

    @Test
    fun wrappersOfOneHandleAreOneEntryOfAHashSet() {
        val models = hashSetOf(LFAiModelInfo(7L), LFAiModelInfo(7L))
        assertEquals(1, models.size)
        assertTrue(LFAiModelInfo(7L) in models)

        val infos = hashSetOf(LFEffectWakeSkinData.WakeSkinInfo(7L), LFEffectWakeSkinData.WakeSkinInfo(7L))
        assertEquals(1, infos.size)
        assertTrue(LFEffectWakeSkinData.WakeSkinInfo(7L) in infos)

        val modulars = hashMapOf(LFEnhanceData.LFEnhanceModular(7L) to "enhance")
        assertEquals("enhance", modulars[LFEnhanceData.LFEnhanceModular(7L)])

        val layers = hashSetOf(LFBaseLayer(7L, true), LFBaseLayer(7L, true))
        assertEquals(1, layers.size)
        assertTrue(LFBaseLayer(7L, true) in layers)
    }
}
