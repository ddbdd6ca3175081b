/*
 * Glide listener for a banner cover image. On failure and on success alike, it tags the cover view
 * with a (key, success) pair and reports the outcome through the holder's onCoverLoaded. On
 * success it also records the key in the adapter's loadedCoverKeys, and for banner type 1 it logs
 * a page load time.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.R as TalneNixResources
import com.bumptech.glide.request.target.Target

class BannerCoverListener(val holder: BannerViewHolder, val key: String?) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // The tag is a Pair such as (key, false), so the key is stored even when it is null.
        holder.coverView.setTag(TalneNixResources.id.talnenix_vip__iv_banner_cover_show, key to false)
        holder.onCoverLoaded(false)
        // Returning false lets Glide go on with its normal failure handling for the target.
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        if(holder.bannerType == 1) {
            // 记录页面加载完成时间
            StatisticsUtils.talnenixPageLoadTime("5",System.currentTimeMillis())
        }
        val adapter = holder.adapter
        // A null or empty key is never added to loadedCoverKeys, although the tag below still
        // records it.
        if (!key.isNullOrEmpty()) {
            adapter.loadedCoverKeys.add(key)
        }
        holder.coverView.setTag(TalneNixResources.id.talnenix_vip__iv_banner_cover_show, key to true)
        holder.onCoverLoaded(true)
        // Returning false lets Glide still set the drawable on the target.
        return false
    }
}
