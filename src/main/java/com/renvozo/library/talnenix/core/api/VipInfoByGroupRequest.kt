/*
 * Builds the group-based query. The account id falls back to the environment, but the account type
 * always comes from it. pix_uid is sent only when non-blank, and the platform depends on the
 * channel.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.VipInfoByGroupReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.utils.EnvUtils

/**
 * 根据分组获取会员信息
 */
class VipInfoByGroupRequest(private val request: VipInfoByGroupReqData) :
    SubRequest("/v2/user/vip_info_by_group.json") {

    override
    fun createFetchRequestParams(): MutableMap<String, String> {
        val map = HashMap<String, String>(8)
        map["app_id"] = request.app_id.toString()
        map["vip_group"] = request.vip_group
        if (request.account_id.isBlank()) {
            map["account_id"] = EnvUtils.getAccountId()
        } else {
            map["account_id"] = request.account_id
        }
        // A whitespace-only pix_uid counts as blank and is dropped.
        if (!request.pix_uid.isBlank()) {
            map["pix_uid"] = request.pix_uid
        }
        // Set from EnvUtils whichever account id was used, so a request-supplied id is paired with
        // the environment's type.
        map["account_type"] = EnvUtils.getAccountType()

        // 3 on the Google subscription channel, 1 otherwise.
        map["platform"] = if (RuntimeInfo.isGoogleSubChannel) "3" else "1"
        map["entrance_biz_code"] = request.bizCode
        map["memberships_return_mode"] = request.memberships_return_mode.toString()
        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_get_vip_info_by_group"
    }

}
