/*
 * Handles the answer to a balance request for the non-member page. Each outcome first releases
 * balanceKey in the activity's balanceRequestSession. It then updates the balance views only while
 * the activity is alive and the key still equals LanveBexNonmemberActivity.buildCacheKey(), so a
 * late answer for an older key leaves the screen alone.
 */
package com.renvozo.library.mtsubxml.ui

import android.widget.TextView
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.VirtualCurrencyBalanceData
import com.renvozo.library.mtsubxml.R

/**
 * 余额查询回调，根据接口返回刷新非会员页的余额展示。
 *
 * @param activity 非会员页面
 * @param balanceKey 请求标识
 */
class BalanceCallback(
    val activity: LanveBexNonmemberActivity,
    val balanceKey: String
) : TalneNix.RequestCallback<VirtualCurrencyBalanceData> {

    override fun onCallback(requestBody: VirtualCurrencyBalanceData) {
        // Released before the checks, so the session drops the key even when the page is gone or
        // the key is stale.
        activity.balanceRequestSession.completeRequest(balanceKey)
        if (!activity.isFinishing && !activity.isDestroyed &&
            balanceKey == LanveBexNonmemberActivity.buildCacheKey()
        ) {
            activity.binding?.root?.let { root ->
                root.findViewById<TextView>(R.id.talnenix_member_credit_balance)
                    ?.text = requestBody.total_amount.toString()
                root.findViewById<TextView>(R.id.talnenix_member_credit_balance_label)?.let {
                    // A null or blank myCredits falls back to the my-credits string resource.
                    it.text = requestBody.myCredits?.takeIf { credits -> credits.isNotBlank() } ?: activity.getString(
                        R.string.talnenix_member_my_credits)
                }
            }
        }
    }

    override fun onFailure(error: ErrorData) {
        activity.balanceRequestSession.abandonRequest(balanceKey)
        if (!activity.isFinishing && !activity.isDestroyed &&
            balanceKey == LanveBexNonmemberActivity.buildCacheKey()
        ) {
            activity.binding?.root?.findViewById<TextView>(R.id.talnenix_member_credit_balance)?.text = "--"
            activity.binding?.root?.findViewById<TextView>(R.id.talnenix_member_credit_balance_label)?.setText(R.string.talnenix_member_my_credits)
        }
    }

}
