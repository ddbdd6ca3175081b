/*
 * Carries the verification op token (as accessCode), the external token and the operator, and
 * turns them into a request map.
 */
package com.renvozo.library.account.quicklogin

import com.renvozo.library.account.open.MobileOperator
import java.util.HashMap

class MiaoYanToken(accessCode: String, val token: String, val mobileOperator: MobileOperator) : BaseToken(accessCode) {
    override fun toMap(): Map<String, String> {
        return HashMap<String, String>().apply {
            put("external_token", token)
            put("op_token", accessCode)
            // platform uses the operator's statistics name, not its enum name.
            put("platform", MobileOperator.getStaticsOperatorName(mobileOperator))
        }
    }
}
