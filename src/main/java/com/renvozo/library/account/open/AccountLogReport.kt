/*
 * Provides a shared way to report structured account SDK logs. Callers use the static report
 * method, which builds a JSON object holding the SDK version, scene, field, path, log text and
 * level. It then passes that object with LOG_TAG to the abstract report of the instance returned
 * by MTAccount.getReportLog(), and a subclass decides where it goes. The enums supply the string
 * written for each scene, field and level. The helper functions format the log text for stack
 * traces, JSON parse errors and HTTP status errors.
 */
package com.renvozo.library.account.open

import androidx.annotation.Keep
import java.io.PrintWriter
import java.io.StringWriter
import org.json.JSONObject

@Keep
abstract class AccountLogReport {

    enum class Sense(val value: String) {
        LOGIN("login"),
        REGISTER("register"),
        VERIFY("verify"),
        /**
         * Its value is "gson_opt", not the lower-cased constant name.
         */
        INVALID_DATA("gson_opt"),
        QUICK_LOGIN("quick_login"),
        ACCOUNT_MANAGER("account_manager"),
        WEB_VIEW("web_view"),
        REFRESH_TOKEN("refresh_token")
    }

    enum class Field(val value: String) {
        ERROR_INFO("error_info"),
        ARGS_VALUE("args_value"),
        DEBUG_INFO("debug_info"),
    }

    enum class Level(val value: String) {
        D("D"),
        I("I"),
        W("W"),
        E("E"),
    }

    companion object {
        @JvmField
        val LOG_TAG = "MTAccount"

        @JvmStatic
        fun convert2String(e: Throwable?): String {
            // A null throwable gives an empty string rather than an exception.
            if (e == null) return ""
            val writer = StringWriter()
            // The whole stack trace, including causes, is written into the buffer.
            e.printStackTrace(PrintWriter(writer))
            return writer.buffer.toString()
        }

        @JvmStatic
        fun fromJsonError(text: String): String {
            return "fromJson error:$text"
        }

        @JvmStatic
        fun httpCodeError(code: Int): String {
            return "http code is not 200:$code"
        }

        /**
         * For example, report(Level.E, Sense.LOGIN, Field.ERROR_INFO, "/a", "msg") sends JSON with
         * "sense":"login", "field":"error_info", "path":"/a", "content":"msg", "level":"E" and the
         * SDK version.
         */
        @JvmStatic
        fun report(
                level: Level,
                sense: Sense,
                field: Field,
                path: String,
                log: String
        ) {
            val json = JSONObject()
            json.put(KEY_ACCOUNT_SDK_VERSION, MTAccount.getSDKVersion())
            json.put(KEY_SENSE, sense.value)
            json.put(KEY_FIELD, field.value)
            json.put(KEY_PATH, path)
            json.put(KEY_LOG, log)
            json.put(KEY_LEVEL, level.value)
            MTAccount.getReportLog().report(level, LOG_TAG, json)
        }

        private const val KEY_ACCOUNT_SDK_VERSION = "account_version"
        private const val KEY_LEVEL = "level"
        private const val KEY_SENSE = "sense"
        private const val KEY_FIELD = "field"
        private const val KEY_PATH = "path"
        /**
         * The log argument is stored under "content", not "log".
         */
        private const val KEY_LOG = "content"
    }

    /**
     * Called by the static report with the finished JSON; the subclass must deliver it.
     */
    abstract fun report(level: Level, tag: String, json: JSONObject)

}
