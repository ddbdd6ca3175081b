/*
 * Copies the album route's arguments onto the main event view model, parsing the enum names with
 * fallbacks.
 */
package com.renvozo.picchi.business.main.screen

import app.navigation.AppRoute
import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel

internal fun applyAlbumEnterFrom(
    model: MainEventViewModel,
    destination: AppRoute.Album,
) {
    model.enterFrom =
        runCatching {
            // valueOf throws on an unknown name, and runCatching turns that into the
            // HOME_MENU_LIST default.
            AlbumEnterFrom.valueOf(destination.enterFrom)
        }.getOrDefault(AlbumEnterFrom.HOME_MENU_LIST)
    model.agentEnterFrom =
        destination.agentFromType?.let {
            // Unlike enterFrom, an unmatched name here yields null rather than a default.
            runCatching { AgentEnterFromType.valueOf(it) }.getOrNull()
        }
    model.pendingLink = destination.pendingDeleteConversationId
}
