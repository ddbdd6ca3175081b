/*
 * Reads an A/B code pair from the remote config path ab_list, agent_token_grant, android and asks
 * the testing agent which of the two codes applies. It returns that code as a string, or null when
 * the pair is missing or unusable.
 */
package com.renvozo.picchi.foundation.initial.initializers

import app.abtest.ABTestingManager
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.foundation.http.helper.AbCodePair
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper

class AbTestResolver {

    fun resolveAbTestGroup(): String? {
        val abList = ConfigConvertHelper.configs["ab_list"] as? JsonObject
        val agentToken = abList?.get("agent_token_grant") as? JsonObject
        val android = agentToken?.get("android") as? JsonObject

        val abCode = android?.let {
            val a = (it["a_code"] as? JsonPrimitive)?.intOrNull ?: return@let null
            val b = (it["b_code"] as? JsonPrimitive)?.intOrNull ?: return@let null
            // Both codes must be positive integers; a missing, non-integer, zero or negative code
            // yields null.
            AbCodePair(a, b).takeIf { a > 0 && b > 0 }
        }

        if (abCode == null) return null

        val codes = intArrayOf(abCode.aCode, abCode.bCode)
        val context = PicchiApplication.appContext
        val agent = ABTestingManager.getAgent()
        var result = 0
        if (agent == null) {
            BaseLog.w("ABTestingManager", "null agent!")
        } else {
            result = agent.getIntArrayResult(context, codes, 0, false)
        }
        // A result matching neither code, including the default 0 when the agent is null, falls
        // back to b_code; e.g. codes 11 and 12 with result 0 return "12".
        return if (result == codes[0] || result == codes[1]) result.toString() else codes[1].toString()
    }
}
