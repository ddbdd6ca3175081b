package talnenix.util

import android.util.Log
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.core.config.RuntimeInfo

/**
 * Checks of a request's ErrorData against the subscription server's and the stores' error codes.
 */
object ErrorChecks {
    internal fun logError(tag: String, error: String) {
        Log.e(tag, error)
    }

    fun isErrorGroupB(bean: ErrorData?): Boolean {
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
        return bean?.error_code?.toIntOrNull()?.let { code == it } ?: false
    }

    fun matchesErrorCode(bean: ErrorData?, code: String): Boolean {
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
        return (RuntimeInfo.isGoogleSubChannel() && matchesErrorCode(bean, ""))
                || hasErrorCode(bean, 205019) || hasErrorCode(bean, 205044)
    }

    fun isErrorGroupK(bean: ErrorData?): Boolean {
        return hasErrorCode(bean, 40) || hasErrorCode(bean, 41)
    }

    /** Same check as [matchesErrorCode], for callers that pass the code as text. */
    fun hasErrorCode(bean: ErrorData?, code: String): Boolean = matchesErrorCode(bean, code)
}
