package com.renvozo.picchi.foundation.http

import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.OperationResult.SuccessResult
import com.renvozo.picchi.business.guest.GuestMigrationResponse
import com.renvozo.picchi.business.guest.GuestState
import com.renvozo.picchi.foundation.config.GuestStateStore
import io.ktor.client.request.get
import io.ktor.client.request.post

/**
 * The user routes of the app server (the ones GuestHTTPSigCustomizer signs for guests): the init
 * after a sign-in, a guest's own state, and the move of a guest's assets to the signed-in account.
 * Errors come back as in HttpApi.
 */
object UserApi {

    /** The server answers with no data, so success carries Unit. */
    suspend fun signInInit(): OperationResult<Unit> =
        HttpApi.request("signInInit", needsData = false) { it.post(HttpApi.url("/api/v1/user/init")) }

    /** A guest state that arrives is stored, so GuestStateStore readers see it. */
    suspend fun refreshGuestState(): OperationResult<GuestState?> {
        val result = HttpApi.request<GuestState>("refreshGuestState") { it.get(HttpApi.url("/api/v1/user/me")) }
        if (result is SuccessResult) GuestStateStore.setGuestState(result.data)
        return result
    }

    suspend fun migrateGuestAssets(): OperationResult<GuestMigrationResponse> =
        HttpApi.request("migrateGuestAssets") { it.post(HttpApi.url("/api/v1/user/guest/migrate")) }
}
