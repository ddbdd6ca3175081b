/*
 * Builds top-banner items and the title icon URL from a marketing-module response, hands them to
 * an ApiCallback as a BannerResult, then calls onComplete. A null anywhere along the nested
 * marketing_info path gives an empty list. A missing title icon becomes an empty string. Failures
 * go to onError and then onComplete.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetMarketingModule

internal class TopBannerInfoCallback(private val callback: ApiCallback<LanveBexApiHelper.BannerResult>) :
    TalneNix.RequestCallback<GetMarketingModule> {

    override fun onCallback(requestBody: GetMarketingModule) {
        val result = ArrayList<LanveBexBanner>()
        requestBody.marketing_info?.top_banner_position?.material_list?.let {
            it.forEach { materialListData ->
                var image = materialListData.cover_url
                var video = materialListData.file_url
                // Type 1 uses file_url as the image and clears the video. Other types keep
                // cover_url as the image and file_url as the video, so type 2 with cover a and
                // file b gives image a, video b. pageCover keeps cover_url either way.
                if (materialListData.material_type == 1) {
                    image = materialListData.file_url
                    video = ""
                }
                result.add(
                    LanveBexBanner(
                        coverUri = image, videoUri = video, scheme = materialListData.skip_url,
                        type = materialListData.material_type, bannerId = materialListData.promote_material_id,
                        pageCover = materialListData.cover_url, tab_button_text = materialListData.tab_button_text,
                        banner_title = materialListData.banner_title
                    )
                )
            }
        }
        val title_icon_url = requestBody.marketing_info?.top_banner_position?.title_icon_url ?: ""
        val bannerResult = LanveBexApiHelper.BannerResult(title_icon_url, result)
        callback.onSuccess(bannerResult)
        callback.onComplete()
    }

    override fun onFailure(error: ErrorData) {
        callback.onError(error)
        callback.onComplete()
    }

}
