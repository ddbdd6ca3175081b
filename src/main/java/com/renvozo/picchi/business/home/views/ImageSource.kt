/*
 * Lists the four kinds of image source: two backed by a URL, two without one.
 */
package com.renvozo.picchi.business.home.views

sealed interface ImageSource {
    data class RemoteImage(val url: String) : ImageSource
    data class LoraAvatar(val url: String) : ImageSource
    object PlaceholderImageSource : ImageSource
    object NoImageSource : ImageSource
}
