/*
 * Classifies an ErrorData by its error_code field. Every check is an OR of two comparisons:
 * hasErrorCode parses the code as an integer and compares numbers, while matchesErrorCode compares
 * the raw text. A null bean or a null error_code makes both comparisons false, so every check then
 * returns false. isGoogleSubChannelError also asks RuntimeInfo for the current channel, and the
 * object holds no state of its own.
 */
package talnenix.util

import android.util.Log
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.core.config.RuntimeInfo

/**
 * Checks of a request's ErrorData against the subscription server's and the stores' error codes.
 */
object ErrorChecks {
    /**
     * Writes the text at error level through android.util.Log, with the tag and message passed
     * through unchanged.
     */
    internal fun logError(tag: String, error: String) {
        Log.e(tag, error)
    }

    fun isErrorGroupB(bean: ErrorData?): Boolean {
        // The 22 check is numeric, so the code is parsed before it is compared, and both "22" and
        // "022" match.
        return hasErrorCode(bean, 22) || matchesErrorCode(bean, "")
                || matchesErrorCode(bean, "")
    }

    fun isErrorGroupC(bean: ErrorData?): Boolean {
        return matchesErrorCode(
            bean,
            ""
        ) || matchesErrorCode(bean, "")
    }

    fun hasErrorCode(bean: ErrorData?, code: Int): Boolean {
        // toIntOrNull gives null for a null, blank or non-numeric code and for values outside the
        // Int range, and the elvis turns that into false; a code such as "022" parses to 22 and so
        // matches 22.
        return bean?.error_code?.toIntOrNull()?.let { code == it } ?: false
    }

    fun matchesErrorCode(bean: ErrorData?, code: String): Boolean {
        // Exact, case-sensitive text equality; a null bean or null error_code never equals the
        // non-null code, so the result is then false.
        return code == bean?.error_code
    }

    fun isErrorGroupF(bean: ErrorData?): Boolean {
        return matchesErrorCode(
            bean,
            ""
        ) || matchesErrorCode(bean, "")
                || matchesErrorCode(
            bean,
            ""
        ) ||
                matchesErrorCode(bean, "") ||
                matchesErrorCode(bean, "") ||
                matchesErrorCode(bean, "")
    }

    fun isErrorGroupG(bean: ErrorData?): Boolean {
        return matchesErrorCode(bean, "") ||
                matchesErrorCode(bean, "")
    }

    fun isErrorGroupH(bean: ErrorData?): Boolean {
        // Besides the text codes, a numeric code of 103 also matches here.
        return matchesErrorCode(
            bean,
            ""
        ) || matchesErrorCode(bean, "")
                || matchesErrorCode(
            bean,
            ""
        ) || hasErrorCode(bean, 103)
    }

    fun isErrorGroupI(bean: ErrorData?): Boolean {
        return matchesErrorCode(
            bean,
            ""
        ) || matchesErrorCode(bean, "")
                || matchesErrorCode(
            bean,
            ""
        )
    }

    fun isGoogleSubChannelError(bean: ErrorData?): Boolean {
        // The text check counts only while RuntimeInfo reports the Google subscription channel;
        // the numeric codes 205019 and 205044 match on any channel.
        return (RuntimeInfo.isGoogleSubChannel() && matchesErrorCode(bean, ""))
                || hasErrorCode(bean, 205019) || hasErrorCode(bean, 205044)
    }

    fun isErrorGroupK(bean: ErrorData?): Boolean {
        // Matches a code that parses to 40 or 41, so "040" counts as well.
        return hasErrorCode(bean, 40) || hasErrorCode(bean, 41)
    }

    /** Same check as [matchesErrorCode], for callers that pass the code as text. */
    fun hasErrorCode(bean: ErrorData?, code: String): Boolean = matchesErrorCode(bean, code)

    /** Same check as [hasErrorCode] (the pay window's name for it). */
    fun hasErrorType(bean: ErrorData?, code: Int): Boolean = hasErrorCode(bean, code)

    // The named checks below are called by the pages; their error codes are blank in the
    // source, as in the groups above, so each matches only an error_code equal to that blank.

    fun isPromotionAlreadyError(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isAlreadyOwnedError(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isStoreAppMissingError(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isRetainPopupError(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isGooglePlayCommonError(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isNetworkError(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isRebuyFailedError(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isUserCancel(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isPayLimitError(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isPayCancelled(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isCommonFailed(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isCancelError(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isAlreadyOwned(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isRebuyFailed(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isPromotionAlreadyUsed(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isPromotionAlreadyJoined(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isIgnorableError(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isGooglePlayRebuyFail(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isGooglePlayRebuyError(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isGooglePlayFailure(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")

    fun isCommonFailure(bean: ErrorData?): Boolean = matchesErrorCode(bean, "")
}
