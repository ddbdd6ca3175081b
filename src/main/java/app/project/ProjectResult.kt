/*
 * Callers branch on the two sealed subclasses, so a when over ProjectResult needs only Success and
 * Error.
 */
package app.project

import com.renvozo.picchi.business.ErrorCode

/**
 * 项目结果：成功时携带 [Success.projectId]，失败时携带 [Error.errorCode] 与 [Error.message]。
 */
sealed class ProjectResult {
    data class Success(val projectId: String) : ProjectResult()

    data class Error(val errorCode: ErrorCode, val message: String) : ProjectResult()
}
