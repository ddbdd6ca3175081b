/*
 * Reports the outcome of a Glide cover load back to a banner holder. On both paths it tags
 * coverShowView with a pair of the banner id and a success flag, then calls onCoverLoadComplete2.
 * A successful load also records the id in the adapter's loadedBannerIds and, for banner type 1,
 * logs a page load time.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.R
import com.bumptech.glide.request.target.Target

class BannerCoverLoadListener(
    val holder: LanveBexBannerViewHolder,
    val bannerId: String?
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        holder.coverShowView.setTag(R.id.talnenix_vip__iv_banner_cover_show, bannerId to false)
        holder.onCoverLoadComplete2(false)
        // Returning false lets Glide go on with its normal failure handling for the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        if (holder.bannerType == 1) {
            StatisticsUtils.talnenixPageLoadTime("5", System.currentTimeMillis())
        }
        val bannerId = bannerId
        // Null or empty ids are not recorded.
        if (!bannerId.isNullOrEmpty()) {
            holder.callback.loadedBannerIds.add(bannerId)
        }
        holder.coverShowView.setTag(R.id.talnenix_vip__iv_banner_cover_show, bannerId to true)
        holder.onCoverLoadComplete2(true)
        // Returning false lets Glide still set the drawable on the target.
        return false
    }
}
