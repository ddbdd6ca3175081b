package errorcode

import com.renvozo.picchi.business.ErrorCode

/**
 * Groups of server error codes that the album and editor flows treat alike.
 */
object ErrorCodeUtil {
    /**
     * The guest has used up what it may do without an account (free generations or project
     * creates): the login prompt then says so (AppLoginTrigger.NO_ATTEMPTS).
     */
    fun isNoAttemptsError(code: ErrorCode): Boolean =
        code == ErrorCode.GUEST_FREE_GENERATION_EXHAUSTED ||
            code == ErrorCode.GUEST_PROJECT_CREATE_LIMIT_REACHED
}
