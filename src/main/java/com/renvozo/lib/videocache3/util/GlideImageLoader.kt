/*
 * Loads an image string into an ImageView with Glide, trying it first as a resource id and then as
 * a plain model string. Errors are logged through SSLog and never thrown to the caller. The safe
 * entry point checks the view and its context before delegating to loadImage. The instance method
 * returns the file-name part of an image url.
 */
package com.renvozo.lib.videocache3.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.utils.SystemUtils
import com.bumptech.glide.signature.ObjectKey

class GlideImageLoader {
    companion object {
        fun loadImage(context: Context, imageStr: String, image: ImageView) {
            // A numeric string loads as a resource id, cached under the current language (resources
            // differ per locale). Any failure,
            // including NumberFormatException on non-numeric text, retries it as a plain model
            // string.
            runCatching {
                val resourceId = imageStr.toInt()
                Glide.with(context).load(resourceId).signature(ObjectKey(SystemUtils.getLanguage())).into(image)
            }.onFailure { e ->
                runCatching {
                    Glide.with(context).load(imageStr).into(image)
                }.onFailure { innerException ->
                    SSLog.e("GlideUtil", innerException, "loadImage")
                }
            }
        }

        /**
         * Returns quietly on a null view or context. Anything that still escapes loadImage is
         * caught here and logged under the same tag.
         */
        fun loadImageSafely(view: ImageView?, imageStr: String) {
            if (view == null) {
                SSLog.d("GlideUtil", "ImageView is null, skip loading")
                return
            }
            val context: Context? = view.context
            if (context == null) {
                SSLog.d("GlideUtil", "Context is null from ImageView, skip loading")
                return
            }
            runCatching {
                loadImage(context, imageStr, view)
            }.onFailure { e ->
                SSLog.e("GlideUtil", e, "loadImage")
            }
        }
    }

    // 获取图片文件名
    fun extractFileName(url: String): String {
        return UrlUtils.getFileNameFromUrl(url)
    }
}
