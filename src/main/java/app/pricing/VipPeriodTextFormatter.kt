/*
 * Turns subscription data into display strings from the application context's resources: a period
 * name for a product's sub_period or for a bare code, a status line for VIP info, and an expiry
 * date laid out by language. Each resource lookup calls toString() on a nullable result, so
 * without an application context the text is "null". getVipStatusText tries, in order, server
 * tips, an active VIP with its expiry date, an expired status with a day count, a login prompt,
 * and finally the not-VIP text.
 */
package app.pricing

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.R
import talnenix.util.getInvalidTime
import talnenix.util.getVipStatus
import talnenix.util.isVip
import lanvebex.account.AccountProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.floor
import kotlin.math.max

internal object VipPeriodTextFormatter {

    fun getMonthText(): String {
        return RuntimeInfo.getApplicationContext()?.resources?.getString(
            R.string.talnenix_vip__dialog_vip_sub_period_month
        ).toString()
    }

    fun getProductPeriodText(product: ProductListData.ListData): String {
        // Singular period names for codes 0, 1, 2, 3 and 5; code 4 or any other value falls back
        // to the month text.
        return when (product.sub_period) {
            1 -> getMonthText()
            2 -> RuntimeInfo.getApplicationContext()?.resources?.getString(
                R.string.talnenix_vip__dialog_vip_sub_period_season
            ).toString()

            3 -> RuntimeInfo.getApplicationContext()?.resources?.getString(
                R.string.talnenix_vip__dialog_vip_sub_period_year
            ).toString()

            5 -> RuntimeInfo.getApplicationContext()?.resources?.getString(
                R.string.talnenix_vip__dialog_vip_sub_period_week
            ).toString()

            0 -> RuntimeInfo.getApplicationContext()?.resources?.getString(
                R.string.talnenix_vip__dialog_vip_sub_period_day
            ).toString()

            else -> getMonthText()
        }
    }

    /**
     * Plural names for the same codes, but the fallback is the singular getMonthText, so an
     * unknown code yields the singular month word.
     */
    fun getPeriodTextByCode(code: Int): String {
        return when (code) {
            1 -> RuntimeInfo.getApplicationContext()?.resources?.getString(
                R.string.talnenix_vip__dialog_vip_sub_period_months
            ).toString()

            2 -> RuntimeInfo.getApplicationContext()?.resources?.getString(
                R.string.talnenix_vip__dialog_vip_sub_period_seasons
            ).toString()

            3 -> RuntimeInfo.getApplicationContext()?.resources?.getString(
                R.string.talnenix_vip__dialog_vip_sub_period_years
            ).toString()

            5 -> RuntimeInfo.getApplicationContext()?.resources?.getString(
                R.string.talnenix_vip__dialog_vip_sub_period_weeks
            ).toString()

            0 -> RuntimeInfo.getApplicationContext()?.resources?.getString(
                R.string.talnenix_vip__dialog_vip_sub_period_days
            ).toString()

            else -> getMonthText()
        }
    }

    fun getVipStatusText(entranceInfoData: VipInfoByEntranceData?): String {
        val vipInfo: VipInfoByEntranceData.VipInfo? = entranceInfoData?.vip_info
        val showTips: String? = vipInfo?.show_tips
        // Non-empty show_tips overrides every other branch, including the VIP and login checks.
        if (showTips != null && showTips.isNotEmpty()) {
            val showTips1: String? = entranceInfoData?.vip_info?.show_tips
            return showTips1.toString()
        }

        val v: VipInfoByEntranceData.VipInfo? = entranceInfoData?.vip_info
        val isVip: Boolean = isVip(v)
        // The expiry comes from getInvalidTime and is laid out by formatDate, so a formatting
        // failure puts an empty string into the template.
        if (isVip) {
            val stringResDialogVipPeriod = RuntimeInfo.getApplicationContext()?.resources
                ?.getString(R.string.talnenix_vip__dialog_vip_period)
                .toString()
            val vipInfo = entranceInfoData?.vip_info
            return String.format(
                stringResDialogVipPeriod,
                formatDate(getInvalidTime(vipInfo))
            )
        } else if (1 == getVipStatus(entranceInfoData?.vip_info)) {
            val stringResDialogVipPeriod = RuntimeInfo.getApplicationContext()?.resources
                ?.getString(R.string.talnenix_vip__dialog_vip_is_expired)
                .toString()
            val vipInfo = entranceInfoData?.vip_info
            // 已过期天数，至少为 1
            return String.format(
                stringResDialogVipPeriod, vipInfo?.let {
                    // Whole days since invalid_time, rounded down but at least 1: 2.5 days ago
                    // gives 2, 10 hours ago gives 1, and a future invalid_time also gives 1. If
                    // vipInfo is null the argument is null.
                    max(
                        floor((System.currentTimeMillis() - it.invalid_time).toDouble() / 86400000L),
                        1.0
                    ).toInt()
                }
            )
        }

        // Reached only when there are no tips and the user is neither an active VIP nor at status
        // 1.
        val isLogin = AccountProvider.getInstance().isLoggedIn()
        if (!isLogin) {
            return RuntimeInfo.getApplicationContext()?.resources?.getString(
                R.string.talnenix_vip__dialog_login_enjoy_more
            ).toString()
        }

        return RuntimeInfo.getApplicationContext()?.resources?.getString(
            R.string.talnenix_vip__dialog_isnot_vip
        ).toString()
    }

    fun formatDate(date: Long): String {
        try {
            val language: String = RuntimeInfo.getLanguage()
            var simpleDateFormat: SimpleDateFormat
            // Locale.US is used in every branch, so only the field order follows the language;
            // unlisted languages get year first.
            when (language) {
                "en" -> {
                    // Month/Day/Year
                    simpleDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
                }

                "vi", "es", "pt", "id" -> {
                    // Day/Month/Year
                    simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                }

                else -> {
                    // Year/Month/Day
                    simpleDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.US)
                }
            }
            // The value is read as epoch milliseconds and formatted in SimpleDateFormat's default
            // time zone.
            return simpleDateFormat.format(Date(date))
        } catch (e: Throwable) {
            // Any throwable, including one from RuntimeInfo.getLanguage, turns into an empty
            // string instead of reaching the caller.
            return ""
        }
    }
}
