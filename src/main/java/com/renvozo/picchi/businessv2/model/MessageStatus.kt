/*
 * Maps message states to capitalized strings and back.
 */
package com.renvozo.picchi.businessv2.model

/**
 * 消息状态枚举
 */
enum class MessageStatus(val value: String) {
    RUNNING("Running"),
    SUCCESS("Success"),
    FAILED("Failed"),
    CANCELLED("Cancelled"),
    SKIP("Skip");

    companion object {
        /**
         * Matching is case-sensitive: "success" finds nothing and yields RUNNING.
         */
        fun fromValue(value: String): MessageStatus =
            values().find { it.value == value } ?: RUNNING
    }
}
