/*
 * Reasons an override edit can fail; saveOverrides returns STORAGE_FAILED.
 */
package com.renvozo.picchi.foundation.http.helper

/** 编辑配置失败原因 */
enum class ConfigEditError {
    READ_ONLY,
    FIELD_CHANGED,
    INVALID_VALUE,
    STORAGE_FAILED,
}
