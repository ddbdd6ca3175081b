package com.renvozo.picchi.foundation.http.helper

/**
 * The config debug page's data: the listed fields, how many carry an override, the last
 * successful load, how many stale overrides that load removed, the environment, whether
 * overrides apply, and the remote tree as JSON without and with the overrides.
 */
data class CacheStats(
    val fields: List<ConfigField>,
    val overrideCount: Int,
    val lastSuccessMs: Long,
    val removedCount: Int,
    val envName: String,
    val enabled: Boolean,
    val rawJson: String,
    val overrideTreeJson: String,
)
