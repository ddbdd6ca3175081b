package com.renvozo.library.account.util

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide

/**
 * Loads account pictures (avatars, vip badges, backgrounds) from their URLs into image views.
 * An empty URL clears the view, so a recycled row never keeps another account's picture.
 */
object AccountSdkImageLoadUtils {
    /** The account's avatar, cropped to a circle. */
    @JvmStatic
    fun loadAvatar(imageView: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            imageView.setImageDrawable(null)
            return
        }
        Glide.with(imageView).load(url).circleCrop().into(imageView)
    }

    /**
     * The avatar of a recent or other-app account. It is shown as loadAvatar shows it: no blur
     * transformation is on the class path here.
     */
    @JvmStatic
    fun loadAvatarWithBlur(imageView: ImageView, url: String?) = loadAvatar(imageView, url)

    /** The vip badge next to an account; hidden when the account has none. */
    @JvmStatic
    fun loadVipIcon(imageView: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            imageView.setImageDrawable(null)
            return
        }
        Glide.with(imageView).load(url).into(imageView)
    }

    /** The member badge as a bitmap for target (e.g. to put beside a nickname). */
    @JvmStatic
    fun loadVipIcon(context: Context, url: String?, target: CustomTarget<Bitmap>) {
        if (url.isNullOrEmpty()) return
        Glide.with(context).asBitmap().load(url).into(target)
    }

    /** A picture as it is (logo, page background). */
    @JvmStatic
    fun loadBitmap(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).into(imageView)
    }

    /** A picture as it is, with the given resource shown while loading and on failure. */
    @JvmStatic
    fun loadBitmap(imageView: ImageView, url: String?, placeholder: Int) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }
}
