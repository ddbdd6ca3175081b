package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper

/**
 * @Function: MixedRequestCallback.kt
 * @Description: 混合会员页接口回调。
 *
 * 请求成功后将结果写入缓存并交给 activity 刷新。
 *
 * @param activity 所属 LanveBexMixedMemberActivity 引用。
 * @param key      缓存键。
 */
class MixedRequestCallback(
    val activity: LanveBexMixedMemberActivity,
    val key: String,
) : ApiCallback<LanveBexApiHelper.BannerResult> {

    override fun onSuccess(request: LanveBexApiHelper.BannerResult) {
        // The cache entry is stored before the banner update, so the cache already holds this
        // result when updateTopBanner runs. Failures leave the cache untouched.
        activity.productCache[key] = request
        activity.updateTopBanner(key, request)
    }
}
