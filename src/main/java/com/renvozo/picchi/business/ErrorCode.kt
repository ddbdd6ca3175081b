package com.renvozo.picchi.business

import com.renvozo.picchi.basic.PicchiLogger

/**
 * Business-layer error codes.
 *
 * @property value Server-defined numeric error code.
 */
enum class ErrorCode(val value: Int) {
    /**
     * Each value must stay unique: fromServerCode returns the first constant whose value matches,
     * so a duplicate would hide the later one.
     */
    SUCCESS(0),
    DEBUGFAILED(99999),
    UNDEFINED(11000),
    PARAMS_ERROR(11001),
    SYSTEM_ERROR(11002),
    UNAUTHORIZED(11003),
    INSUFFICIENT_BALANCE(11004),
    NOT_SAFE_PROMPT(11005),
    NOT_SAFE_IMAGE(11006),
    /**
     * Values are not in numeric order. Lookup is by value, so declaration order only matters for
     * duplicates.
     */
    INSUFFICIENT_FREE_BALANCE(12000),
    NETWORK_ERROR(12001),
    UPLOAD_FILE_ERROR(12002),
    PROJECT_NOT_READY(12003),
    PROJECT_DELETED(11010),
    PROJECT_HAS_UNFINISHED_TASK(11011),
    BATCH_INSUFFICIENT_BALANCE(11012),
    INSUFFICIENT_TRIAL_LORA_BALANCE(11018),
    NON_VIP_CREATE_LORA_LIMIT(11019),
    CREATOR_DNA_INSUFFICIENT_BALANCE(13002),
    CREATOR_DNA_INSUFFICIENT_FREE_BALANCE(13003),
    CREATOR_DNA_BATCH_INSUFFICIENT_BALANCE(13004),
    /**
     * Non-VIP trial image count limit exceeded.
     */
    NON_VIP_TRIAL_IMAGE_COUNT_LIMIT(11022),

    /**
     * Membership level required error.
     */
    MEMBERSHIP_REQUIRED(11023),

    /**
     * Risk limited membership error.
     */
    RISK_LIMITED_MEMBERSHIP(140000),

    /**
     * LoRA status information tip.
     */
    LORA_STATUS_TIP(13001),

    /**
     * Influencer code exhausted.
     */
    INFLUENCER_CODE_EXHAUSTED(11026),

    /**
     * Influencer code already redeemed.
     */
    INFLUENCER_CODE_ALREADY_REDEEMED(11027),

    /**
     * Non-member 24h generation limit exceeded.
     */
    NON_MEMBER_24H_RATE_LIMIT_EXCEEDED(11028),

    /**
     * Guest free generation quota exhausted.
     */
    GUEST_FREE_GENERATION_EXHAUSTED(20001),

    /**
     * Guest project creation limit reached.
     */
    GUEST_PROJECT_CREATE_LIMIT_REACHED(20002),

    /**
     * Guest migrated to logged-in user.
     */
    GUEST_MIGRATED(20003),

    /**
     * Guest settlement insufficient balance.
     */
    GUEST_SETTLEMENT_INSUFFICIENT_BALANCE(20004),


    /**
     * Unexpected error in API request/response handling.
     */
    API_UNEXPECTED_ERROR(12010),

    /**
     * Server response missing required errorcode field.
     */
    SERVER_ERRORCODE_MISSING(12011),

    /**
     * Message preparation failed.
     */
    MESSAGE_PREPARE_FAILED(12012),

    /**
     * Server returned an error code that doesn't map to any known [ErrorCode].
     */
    SERVER_ERRORCODE_UNMAPPED(12013),

    /**
     * Task param type doesn't match the poll API response type.
     */
    POLL_TYPE_MISMATCH(12014),

    /**
     * Target LoRA item not found in the current item list.
     */
    LORA_ITEM_NOT_FOUND(12015),

    /**
     * Image copy operation failed.
     */
    COPY_IMAGE_FAIL(12016),


    /**
     * Conversation sync service failure.
     */
    CONVERSATION_SYNC_FAILED(12017);

    companion object {
        /**
         * Resolves a server error code to the corresponding [ErrorCode].
         *
         * @param errorCode server-provided numeric code.
         * @return matched [ErrorCode]; [SERVER_ERRORCODE_UNMAPPED] (logged) for an unrecognized code.
         */
        fun fromServerCode(errorCode: Int): ErrorCode {
            // Linear scan over all constants. Every constant can be matched this way, including
            // those with no server comment.
            return entries.find { it.value == errorCode }
                ?: run {
                    // An unknown code is only logged at verbose level. Callers get
                    // SERVER_ERRORCODE_UNMAPPED, not an exception.
                    PicchiLogger.verbose("ErrorCode", "Unmapped server error code: $errorCode")
                    SERVER_ERRORCODE_UNMAPPED
                }
        }
    }
}
