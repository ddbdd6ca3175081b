package apm

/**
 * Answer to an APM upload: success, the error code (0 on success, the HTTP status or -1 when no
 * answer came) and the server's text or the error.
 */
class ApmResponse(val isSuccess: Boolean, val errorCode: Int, val message: String?) {

    fun errorInfo(): String? = if (isSuccess) null else message

    override fun toString(): String {
        return "ApmResponse(isSuccess=$isSuccess, errorCode=$errorCode, message=$message)"
    }
}
