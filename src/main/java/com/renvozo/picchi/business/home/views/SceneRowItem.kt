/*
 * Immutable data for one scene row: identity, texts, thumbnail, selected and enabled flags, an
 * optional badge and the click handler.
 */
package com.renvozo.picchi.business.home.views

data class SceneRowItem(
    val sceneId: String,
    val title: String,
    val subtitle: String,
    val thumb: ImageSource,
    val selected: Boolean,
    val enabled: Boolean,
    val badge: HomeIntroEvent?,
    val onRowClick: SceneClickHandler,
)
