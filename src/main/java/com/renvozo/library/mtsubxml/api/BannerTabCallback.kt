/*
 * Builds a BannerTabData from a marketing response by pairing the top banner position's title icon
 * URL with its banners, which also carry tab button text and banner title. Success and failure
 * each forward to the ApiCallback and then call onComplete.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetMarketingModule

internal class BannerTabCallback(
    private val callback: ApiCallback<LanveBexApiHelper.BannerTabData>,
) : TalneNix.RequestCallback<GetMarketingModule> {

    override fun onCallback(module: GetMarketingModule) {
        val list = mutableListOf<LanveBexBanner>()
        module.marketing_info?.top_banner_position?.material_list?.let {
            it.forEach { data ->
                var coverUrl = data.cover_url
                var fileUrl = data.file_url
                // Same swap as the list callback: type 1 puts file_url into coverUri and empties
                // videoUri, while pageCover keeps cover_url.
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
                        tab_button_text = data.tab_button_text,
                        banner_title = data.banner_title
                    ),
                )
            }
        }
        // A missing marketing_info or position gives an empty icon URL and, from the loop above,
        // an empty list, and both are still delivered through onSuccess.
        val titleIconUrl = module.marketing_info?.top_banner_position?.title_icon_url ?: ""
        val bannerTabData = LanveBexApiHelper.BannerTabData(titleIconUrl, list)
        callback.onSuccess(bannerTabData)
        callback.onComplete()
    }

    override fun onFailure(error: ErrorData) {
        callback.onFailure(error)
        callback.onComplete()
    }
}
