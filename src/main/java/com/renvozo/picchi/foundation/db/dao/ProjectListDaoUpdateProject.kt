/*
 * Sends each non-null argument to its own update call, in the order session ids, inputs, hint,
 * then session id. Their Boolean results are dropped, so callers learn nothing of success.
 */
package com.renvozo.picchi.foundation.db.dao

// Updates only the fields that are not null.
internal suspend fun ProjectListDao.updateProject(
    projectId: String,
    sessionIds: List<String>?,
    inputs: List<String>?,
    hint: Boolean?,
    sessionId: String?
) {
    if (sessionIds != null) {
        updateSessionIds(projectId, sessionIds)
    }
    if (inputs != null) {
        updateInputs(projectId, inputs)
    }
    if (hint != null) {
        updateHint(projectId, hint)
    }
    if (sessionId != null) {
        updateSessionId(projectId, sessionId)
    }
}
