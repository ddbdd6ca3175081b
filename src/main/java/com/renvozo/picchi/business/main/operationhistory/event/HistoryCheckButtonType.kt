package com.renvozo.picchi.business.main.operationhistory.event

/**
 * Button types of the history restore confirmation.
 */
enum class HistoryCheckButtonType(val value: String) {
    /**
     * Cancel
     */
    Cancel("取消"),

    /**
     * Confirm
     */
    Confirm("确认")
}
