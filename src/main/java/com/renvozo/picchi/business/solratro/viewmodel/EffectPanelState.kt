/*
 * Keeps the effect panel's selection in Compose state holders: section, effect mode, chosen preset
 * category and makeup artist, loaded presets and makeups, busy flag, version and the creator-DNA
 * flag. refreshItemsByMode rebuilds the item map for the current mode from those lists and from
 * dnaItems and selectedItems. selectSection, setCreatorDnaEnabled and setItems each call it as
 * their last step. Assigning presets, makeups, dnaItems or selectedItems directly does not rebuild
 * the map, so refreshItemsByMode must be called afterwards.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.CreatorDnaItem
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import weldarex.AgentMakeupArtistDisplay
import preset.style.PresetCategoryDisplay
import preset.style.PresetDna
import preset.style.PresetIntent

class EffectPanelState(initialSection: EffectSection = EffectSection.StyleDNA) {
    private val sectionState = mutableStateOf(initialSection)
    private val modeState = mutableStateOf(EffectMode.DNA)
    private val presetIdState = mutableStateOf<String?>(null)
    private val presetsState = mutableStateOf<List<PresetCategoryDisplay>>(emptyList())
    private val makeupsState = mutableStateOf<List<AgentMakeupArtistDisplay>>(emptyList())
    private val makeupIdState = mutableStateOf<String?>(null)
    private val busyState = mutableStateOf(false)
    private val versionState = mutableStateOf(0L)
    private val itemsByCategoryState = mutableStateOf<Map<PresetDna, List<PresetIntent>>>(emptyMap())
    private val creatorDnaEnabledState = mutableStateOf(false)

    /**
     * Plain field, not observed by Compose. selectSection sets it only for Makeup and Preset, and
     * setCreatorDnaEnabled resets it to null.
     */
    var currentMode: EffectMode? = null
    /**
     * Plain lists, so changing them triggers no recomposition and no map rebuild until
     * refreshItemsByMode runs.
     */
    var dnaItems: List<PresetIntent> = listOf(PresetIntent.CreateLora)
    var selectedItems: List<PresetIntent> = emptyList()

    /**
     * While this holds CreatorDNA, refreshItemsByMode keeps the CreatorDNA section even when no
     * items are selected.
     */
    val pendingSectionState: MutableState<EffectSection?> = mutableStateOf(null)

    /**
     * With the defaults this maps StyleDna to [CreateLora]. If initialSection is CreatorDNA, the
     * empty selection with nothing pending switches the section to StyleDNA.
     */
    init {
        refreshItemsByMode()
    }

    val section: EffectSection
        get() = sectionState.value
    val mode: EffectMode
        get() = modeState.value
    var presetId: String?
        get() = presetIdState.value
        set(value) { presetIdState.value = value }
    var presets: List<PresetCategoryDisplay>
        get() = presetsState.value
        set(value) {
            presetsState.value = value
        }
    var makeups: List<AgentMakeupArtistDisplay>
        get() = makeupsState.value
        set(value) {
            makeupsState.value = value
        }
    var makeupId: String?
        get() = makeupIdState.value
        set(value) { makeupIdState.value = value }
    var busy: Boolean
        get() = busyState.value
        set(value) { busyState.value = value }
    var version: Long
        get() = versionState.value
        set(value) { versionState.value = value }
    val itemsByCategory: Map<PresetDna, List<PresetIntent>>
        get() = itemsByCategoryState.value
    val isCreatorDnaEnabled: Boolean
        get() = creatorDnaEnabledState.value

    fun setCreatorDnaEnabled(enabled: Boolean) {
        // Setting the same value again leaves mode, section and currentMode untouched.
        if (isCreatorDnaEnabled == enabled) return
        creatorDnaEnabledState.value = enabled
        setMode(EffectMode.DNA)
        // Enabling asks for CreatorDNA, but the refresh below drops back to StyleDNA when
        // selectedItems is empty and nothing is pending.
        setSection(if (enabled) EffectSection.CreatorDNA else EffectSection.StyleDNA)
        currentMode = null
        refreshItemsByMode()
    }

    /**
     * Only CreatorDnaItem intents are unwrapped; any other intent kind is skipped.
     */
    val itemsFromSelection: List<CreatorDnaItem>
        get() = selectedItems.mapNotNull { intent ->
            (intent as? PresetIntent.CreatorDnaItem)?.item
        }

    fun refreshItemsByMode() {
        val map = mutableMapOf<PresetDna, List<PresetIntent>>()
        when (mode) {
            EffectMode.DNA -> {
                // With creator DNA enabled the StyleDna entry is left out, so the map holds at
                // most the CreatorDna entry.
                if (!isCreatorDnaEnabled && dnaItems.isNotEmpty()) {
                    map[PresetDna.StyleDna] = dnaItems
                }
                if (selectedItems.isNotEmpty()) {
                    map[PresetDna.CreatorDna] = selectedItems
                }
            }

            // One entry per artist keyed by artist id; a later artist with the same id overwrites
            // the earlier entry.
            EffectMode.Makeup -> makeups.forEach { artist ->
                map[PresetDna.MakeupDna(artist.artistId)] =
                    artist.looks.map { PresetIntent.MakeupItem(it) }
            }

            EffectMode.Preset -> presets.forEach { category ->
                map[PresetDna.PresetCategoryDna(category.id)] =
                    category.presets.map { PresetIntent.PresetItem(category.id, it) }
            }
        }
        itemsByCategoryState.value = map
        // The CreatorDNA section cannot stay shown with nothing selected unless a CreatorDNA
        // switch is pending.
        if (mode == EffectMode.DNA) {
            if (section == EffectSection.CreatorDNA) {
                if (selectedItems.isEmpty() && pendingSectionState.value != EffectSection.CreatorDNA) {
                    setSection(EffectSection.StyleDNA)
                }
            }
        }
    }

    fun setSection(section: EffectSection) {
        sectionState.value = section
    }

    fun setMode(mode: EffectMode) {
        modeState.value = mode
    }

    val currentSelection: PresetDna
        get() = when (mode) {
            // An enabled creator-DNA flag reports CreatorDna even while the section is StyleDNA.
            EffectMode.DNA -> if (isCreatorDnaEnabled || section == EffectSection.CreatorDNA) {
                PresetDna.CreatorDna
            } else {
                PresetDna.StyleDna
            }

            // Falls back to the first artist, or to an empty id when no makeups are loaded.
            EffectMode.Makeup -> PresetDna.MakeupDna(makeupId ?: makeups.firstOrNull()?.artistId ?: "")
            EffectMode.Preset -> PresetDna.PresetCategoryDna(presetId ?: presets.firstOrNull()?.id ?: "")
        }

    fun selectSection(selection: EffectSection) {
        // Cleared before any early return, so an ignored selection still drops a pending section.
        pendingSectionState.value = null
        when (selection) {
            EffectSection.StyleDNA -> {
                setMode(EffectMode.DNA)
                setSection(EffectSection.StyleDNA)
            }

            EffectSection.CreatorDNA -> {
                // With no selected items, the section, mode and map stay as they were.
                if (selectedItems.isEmpty()) return
                setMode(EffectMode.DNA)
                setSection(EffectSection.CreatorDNA)
            }

            EffectSection.Makeup -> {
                // Without artists nothing changes. Otherwise each selection resets makeupId to the
                // first artist.
                val firstArtist = makeups.firstOrNull() ?: return
                currentMode = EffectMode.Makeup
                setMode(EffectMode.Makeup)
                setSection(EffectSection.Makeup)
                makeupIdState.value = firstArtist.artistId
            }

            EffectSection.Preset -> {
                val firstCategory = presets.firstOrNull() ?: return
                currentMode = EffectMode.Preset
                setMode(EffectMode.Preset)
                setSection(EffectSection.Preset)
                presetIdState.value = firstCategory.id
            }
        }
        refreshItemsByMode()
    }

    /**
     * Replaces the whole selection, wrapping each item as a CreatorDnaItem intent.
     */
    fun setItems(items: List<CreatorDnaItem>) {
        selectedItems = items.map { PresetIntent.CreatorDnaItem(it) }
        refreshItemsByMode()
    }
}
