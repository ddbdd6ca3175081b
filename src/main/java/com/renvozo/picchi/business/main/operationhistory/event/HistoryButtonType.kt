package com.renvozo.picchi.business.main.operationhistory.event

/**
 * Button types of the operation history.
 */
enum class HistoryButtonType(val value: String) {
    /**
     * Save Image
     */
    SaveImage("保存图片 - 保存"),

    /**
     * Restore Records
     */
    Restore("还原记录 - 还原"),

    /**
     * Historical Operation Directory Entry
     */
    ViewDirectory("历史操作目录入口 - 目录")
}
