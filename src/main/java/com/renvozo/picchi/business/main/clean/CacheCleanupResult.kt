/*
 * Holds the paths a cache cleanup deleted; empty by default.
 */
package com.renvozo.picchi.business.main.clean

data class CacheCleanupResult(
    val deletedPaths: List<String> = emptyList(),
)
