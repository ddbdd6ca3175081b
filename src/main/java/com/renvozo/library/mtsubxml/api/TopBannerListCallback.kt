/*
 * Converts the top-banner materials of a marketing-module response into LanveBexBanner items for
 * an ApiCallback, then calls onComplete. Errors go to onError, then onComplete. Unlike
 * TopBannerInfoCallback, it fills front_picture_url and leaves out the title icon, tab text and
 * banner title.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetMarketingModule

internal class TopBannerListCallback(private val callback: ApiCallback<List<LanveBexBanner>>) :
    TalneNix.RequestCallback<GetMarketingModule> {

    override fun onCallback(requestBody: GetMarketingModule) {
        val result = ArrayList<LanveBexBanner>()
        // A null marketing_info, top_banner_position or material_list gives an empty list, which
        // is still delivered through onSuccess.
        requestBody.marketing_info?.top_banner_position?.material_list?.let {
            it.forEach { materialListData ->
                var image = materialListData.cover_url
                var video = materialListData.file_url
                // Type 1 takes file_url as the image with no video, while pageCover keeps
                // cover_url in every case.
                if (materialListData.material_type == 1) {
                    image = materialListData.file_url
                    video = ""
                }
                result.add(
                    LanveBexBanner(
                        coverUri = image, videoUri = video, scheme = materialListData.skip_url,
                        type = materialListData.material_type, bannerId = materialListData.promote_material_id,
                        pageCover = materialListData.cover_url, front_picture_url = materialListData.front_picture_url
                    )
                )
            }
        }
        callback.onSuccess(result)
        callback.onComplete()
    }

    override fun onFailure(error: ErrorData) {
        callback.onError(error)
        callback.onComplete()
    }

}
