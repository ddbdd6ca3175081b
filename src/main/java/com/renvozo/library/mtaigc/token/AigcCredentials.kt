/*
 * Holds the access key, secret key and optional session token, which Gson maps from snake_case
 * JSON fields.
 */
package com.renvozo.library.mtaigc.token

import com.google.gson.annotations.SerializedName

data class AigcCredentials(
    @SerializedName("access_key") val accessKey: String,
    @SerializedName("secret_key") val secretKey: String,
    @SerializedName("session_token") val sessionToken: String?
)
