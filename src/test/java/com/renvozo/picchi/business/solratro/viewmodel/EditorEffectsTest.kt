package com.renvozo.picchi.business.solratro.viewmodel

import agent.action.CreatorDnaApplyParam
import agent.display.GenerationState
import app.api.server.AppApiServer
import com.renvozo.picchi.business.makeup.model.MakeupSourceSurface
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import weldarex.MakeupApplyParam

/** A creator's retouch style (Creator DNA) and a makeup look each end in a new version of the picture. */
@RunWith(RobolectricTestRunner::class)
class EditorEffectsTest {

    @Test
    fun aCreatorDnaAndThenAMakeupLookEachMakeANewVersion() {
        val server = AppApiServer().start()
        try {
            val opened = OpenedPhoto()
            val vm = opened.vm
            fun picture() = opened.picture()
            val original = picture()!!.currentAsset.id

            assertTrue(vm.applyCreatorDNA(CreatorDnaApplyParam("dna-1", 1, false, "Soft skin", null)))
            idleUntil(60) { picture()?.let { it.displayStatus is GenerationState.Loaded && it.currentAsset.id != original } == true }
            val styled = picture()!!.currentAsset.id
            assertNotEquals(original, styled)

            vm.applyMakeup(MakeupApplyParam("look-1", "artist-1", MakeupSourceSurface.INSPIRATIONS, "Rose", null, emptyList()))
            idleUntil(60) { picture()?.let { it.displayStatus is GenerationState.Loaded && it.currentAsset.id != styled } == true }
            assertNotEquals(styled, picture()!!.currentAsset.id)
        } finally {
            server.stop()
        }
    }
}
