/*
 * Receives global device parameters sent from other processes through ContentResolver.update and
 * passes each key/value pair to EventDeviceInfoHelper. It also routes call() requests to the
 * plugins that TBPSManager holds. onCreate must register the authority before update can match
 * anything, and query, insert and delete do nothing. TBPSManager builds the same authority and
 * path on the sending side, so the companion constants must stay in step with it.
 */
package com.renvozo.library.analytics.base.db

import android.content.ContentProvider
import com.renvozo.library.analytics.base.logging.BaseLog

public class MTBProvider() : ContentProvider() {
    private val lock = kotlin.Any()

    private val uriMatcher = android.content.UriMatcher(android.content.UriMatcher.NO_MATCH)

    /**
     * With no context or no package name nothing is registered, so every later update falls to the
     * unknown branch and returns 0.
     */
    public override fun onCreate(): Boolean {
        val packageName = context?.packageName
        if (packageName.isNullOrEmpty()) {
            BaseLog.w(TAG, "ctx is null")
            return false
        }
        uriMatcher.addURI("$packageName$AUTHORITY_SUFFIX", PATH_TEEMO_GLOBAL_PARAMS, EVENTS_TEEMO_GLOBAL_PARAMS)
        BaseLog.d(TAG, "mtbp in")
        return true
    }

    public override fun query(
        uri: android.net.Uri,
        projection: Array<out kotlin.String?>?,
        selection: kotlin.String?,
        selectionArgs: Array<out kotlin.String?>?,
        sortOrder: kotlin.String?

    ): android.database.Cursor? {
        return null
    }

    public override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? {
        return null
    }

    public override fun update(
        uri: android.net.Uri,
        values: android.content.ContentValues?,
        selection: kotlin.String?,
        selectionArgs: Array<out kotlin.String?>?
    ): kotlin.Int {
        val match = uriMatcher.match(uri)
        return when (match) {
            EVENTS_TEEMO_GLOBAL_PARAMS -> {
                if (BaseLog.getLevel() <= 3) {
                    BaseLog.d(TAG, uri.toString() + "-" + values.toString())
                }
                // Null values return 0. Otherwise the result counts the keys handed on, so an
                // empty ContentValues also gives 0.
                val keySet = values?.keySet() ?: return 0
                var effectNum = 0
                synchronized(lock) {
                    keySet.forEach {
                        effectNum++
                        EventDeviceInfoHelper.addDeviceGlobalParam(it, values?.getAsString(it))
                    }
                }
                effectNum
            }
            else -> {
                BaseLog.w(TAG, "unknown ecp u type $match")
                0
            }
        }
    }

    public override fun delete(
        uri: android.net.Uri,
        selection: kotlin.String?,
        selectionArgs: Array<out kotlin.String?>?
    ): kotlin.Int {
        return 0
    }

    public override fun getType(uri: android.net.Uri): kotlin.String? {
        return ""
    }

    public override fun call(method: kotlin.String, arg: kotlin.String?, extras: android.os.Bundle?): android.os.Bundle? {
        // Returns null when no plugin is registered under this method name in the provider's
        // process.
        return TBPSManager.callContentProviderPlugin(context, method, arg, extras)
    }

    public companion object {
        public const val EVENTS_TEEMO_GLOBAL_PARAMS = 3

        @JvmStatic
        internal val TAG = "MTBP"

        public const val PATH_TEEMO_GLOBAL_PARAMS = "p_t_gp"

        public const val AUTHORITY_SUFFIX = ".analytics.mtbp"
    }
}
