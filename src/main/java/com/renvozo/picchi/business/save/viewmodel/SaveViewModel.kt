/*
 * Holds the save screen's images and recommendation cards as Compose state, refreshing the
 * recommendations from the save config card flow while the view model lives. A card tap goes
 * through resolveItemLink, which records the click, forces the link's source parameter and turns
 * the link into a destination carrying the card's requirement groups.
 */
package com.renvozo.picchi.business.save.viewmodel

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.basecompose.BaseViewModel
import app.deeplink.DeepLinkParser
import app.deeplink.Destination
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import kotlinx.coroutines.launch

class SaveViewModel(
    images: List<SaveImageItem> = emptyList(),
) : BaseViewModel() {

    val _images = mutableStateOf(images)

    /**
     * ItemsCollector replaces the whole list on each emission, and the list stays empty until the
     * first card list arrives.
     */
    val _recommendations = mutableStateOf<List<SaveFeatureItem>>(emptyList())

    fun getRecommendations(): List<SaveFeatureItem> = _recommendations.value

    init {
        // Collection runs in viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch {
            Picchi.mainCase.saveConfigManager.cards.collect(ItemsCollector(this@SaveViewModel))
        }
    }

    companion object {
        fun resolveItemLink(item: SaveFeatureItem): Destination? {
            val invokeId = item.id
            val laf = item.visualRequirementGroups
            // Report the recommendation click
            AnalyticsUtil.trackEventWithParams(
                "save_recommendation_click",
                mapOf("func_id" to item.id)
            )

            // Force source=save_feature_card, keeping all other query parameters
            val originalUri = Uri.parse(item.deepLink)
            val finalUrl = if (originalUri.getQueryParameter("source") != "save_feature_card") {
                val builder = originalUri.buildUpon()
                builder.clearQuery()
                originalUri.queryParameterNames.forEach { key ->
                    if (key != "source") {
                        originalUri.getQueryParameters(key).forEach { value ->
                            builder.appendQueryParameter(key, value)
                        }
                    }
                }
                builder.appendQueryParameter("source", "save_feature_card")
                builder.build().toString()
            } else {
                item.deepLink
            }

            val uri = Uri.parse(finalUrl)
            // The click has already been tracked even when the link cannot be parsed and null is
            // returned.
            val dest = DeepLinkParser.parse(uri) ?: return null
            // Pass the visual requirement groups to the destination
            dest.items = laf
            // Pass invokeId to preset/prompt destinations
            when {
                // copy builds a new destination, so items is assigned again on the copy.
                dest is Destination.Preset -> {
                    return dest.copy(invokeId = invokeId).also {
                        it.items = laf
                    }
                }
                dest is Destination.Prompt -> {
                    return dest.copy(invokeEntryId = invokeId, promptCardTitle = item.title).also {
                        it.items = laf
                    }
                }
            }
            return dest
        }
    }
}
