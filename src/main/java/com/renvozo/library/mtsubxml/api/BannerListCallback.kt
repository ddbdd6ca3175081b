/*
 * Turns a marketing response into a flat banner list for an ApiCallback, reading only the top
 * banner position's material list. Success and failure each forward their result and then call
 * onComplete, so onComplete always comes last.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetMarketingModule

internal class BannerListCallback(
    private val callback: ApiCallback<List<LanveBexBanner>>,
) : TalneNix.RequestCallback<GetMarketingModule> {

    override fun onCallback(module: GetMarketingModule) {
        val list = mutableListOf<LanveBexBanner>()
        // If marketing_info, the position or its material list is null, the list stays empty and
        // onSuccess still receives it.
        module.marketing_info?.top_banner_position?.material_list?.let {
            it.forEach { data ->
                var coverUrl = data.cover_url
                var fileUrl = data.file_url
                // Type 1 moves file_url into coverUri and clears videoUri, e.g. cover "c", file
                // "f" gives coverUri "f", videoUri ""; pageCover still takes the raw cover_url.
                if (data.material_type == 1) {
                    coverUrl = data.file_url
                    fileUrl = ""
                }
                list.add(
                    LanveBexBanner(
                        coverUri = coverUrl,
                        videoUri = fileUrl,
                        scheme = data.skip_url,
                        type = data.material_type,
                        bannerId = data.promote_material_id,
                        pageCover = data.cover_url,
                        front_picture_url = data.front_picture_url
                    ),
                )
            }
        }
        callback.onSuccess(list)
        callback.onComplete()
    }

    override fun onFailure(error: ErrorData) {
        callback.onFailure(error)
        callback.onComplete()
    }
}
