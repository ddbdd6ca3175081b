/*
 * Renders the album screen for an album route entry by decoding the route arguments and deriving
 * the media type, entry source, extra params and preselected groups. These are packed into an
 * AlbumConfig for AlbumPage. One effect is keyed on the decoded argument, so it restarts when the
 * arguments change. The other is keyed on Unit, so it runs once while this content stays in
 * composition.
 */
package com.renvozo.picchi.business.main.screen

import albumsetup.AlbumConfig
import albumsetup.BottomSelectionMode
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.businessv2.album.AlbumConstants
import mainevent.AgentSource
import mainevent.funcIdOf
import navigation.AppRoute
import routing.RouteEntry
import routing.decodeRoute

/**
 * 相册页面内容
 */
@Composable
fun AlbumPageContent(
    backStackEntry: RouteEntry,
    eventViewModel: MainEventViewModel,
    contentPadding: PaddingValues
): Unit {
    val argument = backStackEntry.decodeRoute(AppRoute.Album::class)
    // Mixed type needs both flags; allowMixed=true with videoMode=false still yields Image.
    val albumType = if (argument.allowMixed && argument.videoMode) {
        AlbumConstants.Image + AlbumConstants.Video
    } else if (argument.videoMode) {
        AlbumConstants.Video
    } else {
        AlbumConstants.Image
    }

    // An enterFrom string that matches no AlbumEnterFrom constant makes valueOf throw, and the
    // result falls back to HOME_MENU_LIST.
    val enterFromSource = runCatching {
        AlbumEnterFrom.valueOf(argument.enterFrom)
    }.getOrDefault(AlbumEnterFrom.HOME_MENU_LIST)

    LaunchedEffect(key1 = argument, block = albumLaunchEffect(eventViewModel, argument))

    val extendParams = buildMap {
        val deeplinkUrl = argument.link
        // The link is forwarded only when it is non-empty and the entry source is DEEPLINK, so the
        // map may end up empty.
        if (!deeplinkUrl.isNullOrEmpty() && enterFromSource == AlbumEnterFrom.DEEPLINK) {
            put("link", deeplinkUrl)
        }
        val funcId = funcIdOf(eventViewModel.source)
        if (funcId != null) {
            put("func_id", funcId)
        }
    }

    val selectionMode = BottomSelectionMode.Picker(
        bannerJson = argument.bannerJson
    )

    // Non-empty pending materials win; otherwise Template, Project and Preset sources supply their
    // detail groups, and any other source gives an empty list.
    val selectedItems =
        eventViewModel.pendingMaterials.takeIf { it.isNotEmpty() } ?: with(eventViewModel.source) {
            when (this) {
                is AgentSource.Template -> detail.groups
                is AgentSource.Project -> detail.groups
                is AgentSource.Preset -> detail.groups
                else -> emptyList()
            }
        }

    val config = AlbumConfig(
        mode = selectionMode,
        isMultiSelection = false,
        enterFrom = enterFromSource,
        params = extendParams,
        groups = selectedItems,
        type = if (albumType != AlbumConstants.Image) albumType else AlbumConstants.Image,
        showCommercialBanner = argument.showCommercialBanner,
        fromCommercialHost = argument.fromCommercialHost,
        commercialHostMediaId = argument.commercialHostMediaId
    )

    LaunchedEffect(key1 = Unit, block = albumDismissEffect())

    com.renvozo.picchi.business.album.view.AlbumPage(
        config = config,
        eventViewModel = eventViewModel,
        contentPadding = contentPadding
    )
}
