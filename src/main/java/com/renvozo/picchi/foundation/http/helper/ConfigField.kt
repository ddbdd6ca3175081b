package com.renvozo.picchi.foundation.http.helper

/**
 * One leaf of the remote KV config as the config debug page lists it: json is the override key
 * (the JSON-encoded path), name the top-level key, displayName the leaf key, path the keys joined
 * for display; originalValue is the server value and overrideValue the local override, if any.
 */
data class ConfigField(
    val json: String,
    val name: String,
    val displayName: String,
    val path: String,
    val valueType: ConfigValueType,
    val originalValue: String,
    val overrideValue: String?,
    val listItems: Int,
)
