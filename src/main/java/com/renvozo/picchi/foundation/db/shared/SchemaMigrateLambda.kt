/*
 * Upgrades a schema in steps: each qualifying AfterVersion callback, in ascending order, first has
 * the database migrated to one past its version and then runs its block. A last migrateInternal
 * call covers any gap left up to newVersion.
 */
package com.renvozo.picchi.foundation.db.shared

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.SqlDriver

internal class SchemaMigrateLambda(
    private val oldVersion: Long,
    private val callbacks: Array<out AfterVersion>,
    private val newVersion: Long,
    private val driver: SqlDriver,
) {
    suspend operator fun invoke() {
        // The filter below runs before any step, so it compares against oldVersion: a callback
        // exactly at oldVersion qualifies, and one at newVersion or above does not.
        var version: Long = oldVersion

        // Migrate up to each callback's version in order and run the callback there.
        callbacks
            .filter { callback -> version <= callback.afterVersion && callback.afterVersion < newVersion }
            .sortedWith(compareBy { callback -> callback.afterVersion })
            .forEach { callback ->
                driver.migrateInternal(oldVersion = version, newVersion = callback.afterVersion + 1)
                callback.block(driver)
                version = callback.afterVersion + 1
            }

        if (version < newVersion) {
            driver.migrateInternal(
                oldVersion = version,
                newVersion = newVersion,
            )
        }
    }
}
