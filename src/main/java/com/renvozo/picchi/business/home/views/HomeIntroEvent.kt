package com.renvozo.picchi.business.home.views

/**
 * The trailing accessory of a spotlight card row (SceneRowItem.badge): a tappable circle that
 * runs [OnClick.onClick] (the LoRA switch), or a plain arrow with no click ([Decoration]).
 */
sealed class HomeIntroEvent {
    data class OnClick(val onClick: () -> Unit) : HomeIntroEvent()
    data object Decoration : HomeIntroEvent()
}
