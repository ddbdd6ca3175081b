package com.renvozo.picchi.business.main.operationhistory.event

/**
 * Project types (Batch or Single).
 */
enum class ProjectType(val value: String) {
    /**
     * Batch
     */
    Batch("批量"),

    /**
     * Single Sheet
     */
    Single("单张")
}
