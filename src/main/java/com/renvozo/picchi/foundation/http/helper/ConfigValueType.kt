package com.renvozo.picchi.foundation.http.helper

/** 远端字段的值类型 */
enum class ConfigValueType { BOOLEAN, NUMBER, STRING, ARRAY, NULL }
