package com.renvozo.library.mtsubxml.ui

import lanvebex.account.AccountUtils
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

/**
 * 非会员页的回调，成功后交由页面继续处理。
 */
class NonmemberActivityCallback(
    val serveConfig: TalneNixWindowConfigForServe,
    val activity: LanveBexNonmemberActivity
) : AccountUtils.LoginCallback() {

    /**
     * On success, the credit records page opens through the activity's static helper.
     */
    override fun onSuccess() {
        LanveBexNonmemberActivity.openSimpleWebPage(serveConfig, activity)
    }
}
