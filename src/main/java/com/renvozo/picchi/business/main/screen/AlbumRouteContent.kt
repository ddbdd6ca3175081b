/*
 * Turns the Album navigation entry's typed route into AlbumPageParams and renders AlbumPage with
 * them. invoke derives a media type from the route's two support flags and resolves the entry
 * source from a string, with a fallback. It reports page entry once per route, then builds extras
 * and requirement groups from MainEventViewModel's selected items or current source. The view
 * model and padding held by the class go straight through to AlbumPage.
 */
package com.renvozo.picchi.business.main.screen

import agent.action.PanelState
import agent.action.extractValue
import app.album.mode.AlbumMode
import app.album.mode.AlbumPageParams
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import com.renvozo.picchi.business.album.view.AlbumPage
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.businessv2.album.MediaType
import app.navigation.AppRoute
import com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil

class AlbumRouteContent(val eventViewModel: MainEventViewModel, val contentPadding: PaddingValues) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val route = entry.toRoute<AppRoute.Album>()

        val hasImageEntry = route.supportsImage
        val deeplink = route.deeplink
        val hasVideoEntry = route.supportsLivePhoto
        // For example, supportsImage true with supportsLivePhoto false gives IMAGE, false with
        // true gives LIVE_PHOTO, and false with false also falls through to IMAGE.
        val mediaType = if (hasImageEntry && hasVideoEntry) {
            // image and live photo together
            MediaType(3)
        } else {
            if (hasVideoEntry) MediaType.LIVE_PHOTO else MediaType.IMAGE
        }
        // valueOf throws for a name that matches no constant. The catch turns that, or any other
        // throwable, into null, so an unknown enterFrom string never breaks composition.
        val enterFrom = try {
            AlbumEnterFrom.valueOf(route.enterFrom)
        } catch (_: Throwable) {
            null
        }
        // An unknown or unparsable source becomes HOME_MENU_LIST, and both the analytics call and
        // the page params receive this resolved value.
        val resolvedEnterFrom = enterFrom ?: AlbumEnterFrom.HOME_MENU_LIST
        // Keyed on route, so the effect restarts whenever the route changes.
        // The page-time tracking re-anchors on the album (AlbumPickerSnapshot decides the page).
        LaunchedEffect(route) {
            PageUseDurationAnalyticsUtil.onAlbumPageEntered(resolvedEnterFrom)
        }
        // LinkedHashMap keeps insertion order, so "link" comes before "func_id" when both are
        // present.
        val extras = LinkedHashMap<String, String>()
        // The link is forwarded only when the entry resolved to DEEPLINK and the string is
        // non-empty; a deeplink arriving with enterFrom HOME_MENU_LIST is dropped.
        if (deeplink != null && deeplink.isNotEmpty() && resolvedEnterFrom == AlbumEnterFrom.DEEPLINK) {
            extras["link"] = deeplink
        }
        val sourceValue = extractValue(eventViewModel.currentSource)
        if (sourceValue != null) extras["func_id"] = sourceValue
        // In the sixth argument, non-empty selected items win. Otherwise the groups come from the
        // current source when it is one of the three panel states, and any other source gives an
        // empty list.
        val params = AlbumPageParams(
            AlbumMode.MultipleAlbumMode(maxCountValue = route.maxCount),
            false,
            resolvedEnterFrom,
            extras,
            null,
            if (eventViewModel.selectedItems.isNotEmpty()) eventViewModel.selectedItems else when (val src =
                eventViewModel.currentSource) {
                is PanelState.PendingMaterialState -> src.material.visualRequirementGroups
                is PanelState.CreatorDnaState -> src.param.visualRequirementGroups
                is PanelState.MakeupState -> src.param.visualRequirementGroups
                else -> emptyList()
            },
            mediaType,
            route.commercialEnabled,
            route.existingMediaCount,
            route.replacingMediaCount,
            route.allowsAutoEnhanceEntry
        )
        AlbumPage(
            params,
            eventViewModel,
            contentPadding
        )
    }
}
