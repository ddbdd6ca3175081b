package com.renvozo.picchi.business.home.views

/**
 * Data for one scene row. The badge may be null, and clicks go to onRowClick.
 */
class SceneRowItem(
    val scenesId: String,
    val title: String,
    val subtitle: String,
    val thumb: ImageSource,
    val selected: Boolean,
    val enabled: Boolean,
    val badge: CardTrailing?,
    val onRowClick: SceneClickHandler,
)
