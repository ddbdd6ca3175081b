package com.renvozo.picchi.business.solratro.views.bottom

import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import weldarex.AgentMakeupArtistDisplay
import weldarex.AgentMakeupDisplay
import weldarex.AgentMakeupLookDisplay
import weldarex.CoverImage
import weldarex.InspirationSource
import weldarex.MakeupLookDisplayIdentity

/** A new makeup catalogue keeps the chosen artist while listed, drops artists without looks, and leaves Makeup when none remain. */
class MakeupSelectionTest {
    private fun artist(id: String, looks: Int) = AgentMakeupArtistDisplay(id, "", "", ArrayList(List(looks) {
        AgentMakeupLookDisplay(MakeupLookDisplayIdentity(id, "l$it"), "l$it", id, "look", CoverImage.Placeholder, InspirationSource.None, null, emptyList())
    }))

    private fun EffectPanelState.update(vararg artists: AgentMakeupArtistDisplay) =
        runBlocking { updateMakeupSelection(this@update, AgentMakeupDisplay(arrayListOf(*artists))) }

    @Test
    fun keepsListedArtistElseFirstAndLeavesMakeupWhenEmpty() {
        val panel = EffectPanelState()
        panel.update(artist("a", 1), artist("b", 2), artist("c", 0))
        assertEquals(listOf("a", "b"), panel.makeups.map { it.artistId })
        assertEquals("a", panel.makeupId)

        panel.selectSection(EffectSection.Makeup)
        panel.makeupId = "b"
        panel.update(artist("b", 1), artist("d", 1))
        assertEquals("b", panel.makeupId)
        panel.update(artist("d", 1))
        assertEquals("d", panel.makeupId)
        assertEquals(EffectMode.Makeup, panel.mode)

        panel.update(artist("e", 0))
        assertEquals(null, panel.makeupId)
        assertEquals(EffectMode.DNA, panel.mode)
        assertEquals(EffectSection.StyleDNA, panel.section)
    }
}
