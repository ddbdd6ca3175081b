/*
 * Lists four thumbnail kinds. The two url-carrying cases compare by class and url, so equal urls
 * in different cases differ.
 */
package com.renvozo.picchi.business.home.views

sealed interface Thumbnail {
    object BlankThumbnail : Thumbnail
    object DefaultThumbnail : Thumbnail
    data class RemoteImageThumbnail(val url: String) : Thumbnail {
        override fun toString(): String = "RemoteImage(url=$url)"
    }
    data class LoraAvatarThumbnail(val url: String) : Thumbnail {
        override fun toString(): String = "LoraAvatar(url=$url)"
    }
}
