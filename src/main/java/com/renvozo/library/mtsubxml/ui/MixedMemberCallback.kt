/*
 * Login callback that, once login succeeds, opens the mixed-member web page for this window config
 * in this activity.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import lanvebex.account.AccountUtils

/**
 * 登录成功后
 * @property config 窗口配置
 * @property activity 页面
 */
class MixedMemberCallback(
    private val config: TalneNixWindowConfigForServe,
    private val activity: LanveBexMixedMemberActivity
) : AccountUtils.LoginCallback() {
    override fun onSuccess() {
        LanveBexMixedMemberActivity.launchWebPage(config, activity)
    }
}
