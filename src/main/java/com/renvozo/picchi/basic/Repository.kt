/*
 * Base for prefs-backed repositories that keep a stored data version and reconcile it with
 * targetVersion on init. init reads the install flag and the stored version. It then records the
 * version on a first install, migrates upward when the stored version is behind, or rejects a
 * downgrade. Any failure, from a downgrade, a migration or anything else, ends in performReset,
 * which clears both markers so the next init sees a first install. Subclasses supply repoName and
 * targetVersion.
 */
package com.renvozo.picchi.basic

import app.prefs.Prefs

/**
 * 向后兼容 但扩展性更强的Repository基类, 支持版本管理和数据迁移
 */
abstract class VersionRepository {

    /**
     * 目标（期望的）数据版本号, 用于判断是否需要数据迁移
     */
    abstract val targetVersion: Int

    /**
     * Repository命名, 便于兼容
     */
    abstract val repoName: String

    /**
     * Prefs对象在此处被惰性创建, 数据将持久地存放在本地
     */
    private val prefsDelegate = lazy {
        // This runs once, on first access, so later changes to repoName do not change which Prefs
        // store is used.
        Prefs.of(repoName)
    }

    val prefs: Prefs by prefsDelegate

    suspend fun init() {
        try {
            // Step1: Read version and install data
            val currentVersion = prefs.getInt("repo_version", -1)
            val isInstalled = prefs.getBoolean("repo_installed", false)
            val isFirstInstall = !isInstalled
            PicchiLogger.info(
                "Repository[$repoName]",
                "Repository $repoName init: currentVersion=$currentVersion, targetVersion=$targetVersion, isFirstInstall=$isFirstInstall"
            )

            if (isInstalled) {
                if (currentVersion > targetVersion) {
                    PicchiLogger.warn(
                        "Repository[$repoName]",
                        "Version downgrade detected: ${currentVersion} -> ${targetVersion}"
                    )
                    // This always throws, so control goes to the MigrationException handler below
                    // and the markers are reset.
                    handleDowngrade(currentVersion, targetVersion)
                } else if (currentVersion < targetVersion) {
                    PicchiLogger.debug(
                        "Repository[$repoName]",
                        "Migration required for $repoName: ${currentVersion} -> ${targetVersion}"
                    )
                    // Example: a stored 1 and a target of 3 migrate in one step from 1 to 3,
                    // without passing through 2.
                    performMigration(currentVersion, targetVersion)
                } else {
                    PicchiLogger.info("Repository[$repoName]", "Repository $repoName already up to date")
                }
            } else {
                PicchiLogger.debug("Repository[$repoName]", "First time installation for $repoName")

                // Step2: Record install data
                prefs.putBoolean("repo_installed", true)
                prefs.putInt(targetVersion, "repo_version")
            }

            PicchiLogger.debug("Repository[$repoName]", "Repository $repoName initialization completed successfully")
        } catch (e: MigrationException) {
            PicchiLogger.warn(
                "Repository[$repoName]",
                "Migration failed for $repoName: ${e.message}"
            )

            PicchiLogger.warn("Repository[$repoName]", "Cannot recover from migration failure, performing reset")
            // Reset leaves repo_installed absent, so the next init takes the first-install branch
            // and records targetVersion again.
            performReset("Migration failure: ${e.message}")

        } catch (e: Exception) {
            PicchiLogger.warn(
                "Repository[$repoName]",
                "Unexpected error during $repoName initialization: ${e.message}"
            )

            PicchiLogger.warn("Repository[$repoName]", "Performing reset due to unexpected error: ${e.message}")
            performReset("Unexpected error: ${e.message}")
        }
    }

    /**
     * 处理数据降级, 不允许降级, 抛出MigrationException
     */
    suspend fun handleDowngrade(currentVersion: Int, targetVersion: Int) {
        throw MigrationException("Version downgrade not allowed: $currentVersion -> $targetVersion")
    }

    /**
     * 执行数据迁移
     */
    suspend fun performMigration(
        from: Int,
        to: Int
    ) {
        try {
            // 验证
            if (!validateMigrationPreConditions(from, to)) {
                // This is thrown inside the try, so it is caught below and wrapped with the from
                // and to versions in the outer message.
                throw MigrationException("Migration validation failed")
            }

            // 更新版本号
            prefs.putInt(to, "repo_version")
            PicchiLogger.debug("Repository[$repoName]", "Migration completed successfully: $from -> $to")

        } catch (e: Exception) {
            PicchiLogger.warn("Repository[$repoName]", "Migration failed: ${e.message}")
            // Wrapping every failure as a MigrationException routes it to init's migration-failure
            // handler.
            throw MigrationException("Migration from $from to $to failed", e)
        }
    }

    /**
     * 迁移验证逻辑
     */
    private suspend fun validateMigrationPreConditions(
        from: Int,
        to: Int
    ): Boolean {
        // No migration is ever blocked here.
        return true // 默认通过
    }

    /**
     * 执行数据重置
     */
    suspend fun performReset( reason: String ) {
        try {
            PicchiLogger.verbose("Repository[$repoName]", "Performing repository reset: $reason")
            prefs.remove("repo_version")
            prefs.remove("repo_installed")
            PicchiLogger.debug("Repository[$repoName]", "Repository reset completed")
        } catch (e: Exception) {
            // Failures are only logged, so a reset never passes an exception back to init.
            PicchiLogger.verbose("Repository[$repoName]", "Reset failed: ${e.message}")
        }
    }
}
