/*
 * Describes one token entry parsed by Gson, with endpoints, paths, timeouts and credentials, plus
 * two runtime fields for expiry and URL switching that Gson skips.
 */
package com.renvozo.library.mtaigc.token

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class TokenItem(
    val credentials: AigcCredentials? = null,
    val url: String? = null,
    @SerializedName("backup_url")
    val backupUrl: String? = null,
    val region: String? = null,
    val ttl: Int = 0,
    @SerializedName("push_path")
    val pushPath: String? = null,
    @SerializedName("status_path")
    val statusPath: String? = null,
    @SerializedName("cancel_path")
    val cancelPath: String? = null,
    val retry: TokenRetry? = null,
    @SerializedName("sync_timeout")
    val syncTimeout: Int,
    @SerializedName("connect_timeout")
    val connectTimeout: Int,
    @SerializedName("socket_timeout")
    val socketTimeout: Int,
    @SerializedName("status_query")
    val statusQuery: StatusQuery? = null,
    @SerializedName("storage_type")
    val uploadTokenType: String? = null,
) {

    /**
     * Transient, so it stays 0 after parsing and isTokenValid treats the item as expired until
     * this is set.
     */
    @Transient
    var expiredTime: Long = 0

    @Transient
    var currentActiveUrl: String? = null

    fun availableUrlCount(): Int {
        if (TextUtils.isEmpty(backupUrl)) return 1
        return 2
    }

    /**
     * Alternates between url and backupUrl: from null or backupUrl it picks url, and from url it
     * picks backupUrl; with no backupUrl it always picks url.
     */
    fun toggleActiveUrl() {
        currentActiveUrl = if (currentActiveUrl == url && !TextUtils.isEmpty(backupUrl)) {
            backupUrl
        } else {
            url
        }
    }
}
