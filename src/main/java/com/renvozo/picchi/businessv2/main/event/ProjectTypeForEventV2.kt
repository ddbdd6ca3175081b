/*
 * Single or batch project kinds, each with a label string value.
 */
package com.renvozo.picchi.businessv2.main.event

enum class ProjectTypeForEventV2(val value: String) {
    SINGLE("单张"),
    BATCH("批量"),
}
