/*
 * Picks a build id, preferring the tombstone's own value and falling back to a cached one when it
 * is blank.
 */
package com.renvozo.library.appcia.crash.runtime

internal object RuntimeProfileBuildId {

    fun resolve(tombstoneBuildId: String, cachedBuildId: String): String {
        return if (tombstoneBuildId.isNotBlank()) tombstoneBuildId else cachedBuildId
    }

    /**
     * The provider is only called when the tombstone id is blank.
     */
    fun resolve(tombstoneBuildId: String, cachedBuildIdProvider: () -> String): String {
        return if (tombstoneBuildId.isNotBlank()) tombstoneBuildId else cachedBuildIdProvider()
    }
}
