/*
 * Lists the projects owned by the signed-in user, or by the guest when no user ID exists. It
 * returns an empty list when neither ID is usable or the query fails.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AppLogger
import com.renvozo.picchi.business.guest.GuestSession
import com.renvozo.picchi.foundation.db.ProjectV2Entity

import java.util.concurrent.CancellationException

/**
 * 获取当前用户项目列表。
 */
internal fun getProjectsByUserId(): List<ProjectV2Entity> {
    // The guest ID is used only when currentUid() returns null. An empty, non-null uid is not
    // replaced and leads to the empty-list branch.
    val uid = Picchi.providerHolder.userId.currentUid()
        ?: GuestSession.currentGuestId()
    if (uid.isNullOrEmpty()) {
        AppLogger.warn("ProjectV2Dao", "getProjectsByUserId owner id is empty")
        return emptyList()
    }
    return try {
        Picchi.database.queryDatabase.projectV2Queries
            .selectByUserId(uid)
            .executeAsList()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        AppLogger.warn("ProjectV2Dao", "getProjectsByUserId error: $e")
        emptyList()
    }
}
