/*
 * Holds one scene row's display data and click handler; equality is by reference.
 */
package com.renvozo.picchi.business.home.views

class SceneRowModel(
    val scenesId: String,
    val title: String,
    val subtitle: String,
    val thumb: Thumbnail,
    val selected: Boolean,
    val enabled: Boolean,
    val sceneTag: SceneRowTag?,
    val onRowClick: SceneClickHandler
)
