/*
 * Turns each emitted creator list into display models, publishes them to the view model's UI
 * state, then restarts portrait prefetching. The prefetch job kept in scenesJob is cancelled on
 * every emission, so only portraits from the newest list keep loading. If the new list has no
 * usable portrait URLs, scenesJob is set to null.
 */
package com.renvozo.picchi.business.home.viewmodel

import app.home.state.HomeCreatorDnaDisplay
import app.home.state.HomeCreatorDnaImageDisplay
import androidx.lifecycle.viewModelScope
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.business.main.home.HomeCreatorDnaItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.editmessage.flattenParts
import kotlin.math.roundToInt

class CreatorDnaItemsCollector(
    private val model: HomeViewModel,
): FlowCollector<List<HomeCreatorDnaItem>> {

    override suspend fun emit(value: List<HomeCreatorDnaItem>) {
        val mapped = value.map { item ->
            val payload = item.commerceContext?.payload
            // An empty badge URL becomes null, so the display treats an empty badge and a missing
            // one the same way.
            val badgeUrl = payload?.badgeUrl?.takeIf { it.isNotEmpty() }
            val strategyType = payload?.strategyType
            // Each image keeps its list position as its index, so the second detail URL gets index
            // 1.
            HomeCreatorDnaDisplay(
                avatarUrl = item.creatorAvatarUrl,
                name = item.creatorName,
                tag = item.styleSummary,
                desc = item.styleDescription,
                badgeUrl = badgeUrl,
                strategyType = strategyType,
                resourceId = item.resourceId,
                portraitUrl = item.creatorPortraitUrl,
                images = ArrayList(item.creatorDetailImages.mapIndexed { index, url ->
                    HomeCreatorDnaImageDisplay(url = url, index = index)
                }),
                type = item.type,
                visualRequirementGroups = item.sopTargetRequirements.flattenParts()
            )
        }

        // The UI state is written before prefetching starts, so the list appears without waiting
        // for any image.
        model.uiState.update {
            it.copy(creatorDnaItems = mapped)
        }

        // The cancel runs before the empty check, so an emission with no portraits still stops the
        // earlier prefetch.
        model.scenesJob?.cancel()
        // The URLs are trimmed, blanks are dropped and duplicates are removed, so ["a ", "a", ""]
        // becomes ["a"].
        val urls = mapped
            .map { it.portraitUrl.trim() }
            .filter { it.isNotEmpty() }
            .distinct()

        if (urls.isEmpty()) {
            model.scenesJob = null
            return
        }

        val ctx = PicchiApplication.appContext
        val dm = ctx.resources.displayMetrics
        // Density-independent sizes are converted to pixels, so density 2.0 gives 252 by 312, and
        // coerceAtLeast keeps each side at 1 or more.
        val targetW = (126 * dm.density).roundToInt().coerceAtLeast(1)
        val targetH = (156 * dm.density).roundToInt().coerceAtLeast(1)

        // The job is stored so the next emission can cancel it, and running in viewModelScope also
        // ends it when the view model is cleared.
        model.scenesJob = model.viewModelScope.launch {
            model.prefetchCreatorDnaPortraits(
                urls = urls,
                context = ctx,
                targetWidth = targetW,
                targetHeight = targetH
            )
        }
    }

}
