package com.renvozo.picchi.business.settings

import app.prefs.Prefs
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.basic.VersionRepository
import com.renvozo.picchi.foundation.http.HttpApi
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object SettingsRepo : VersionRepository() {

    private const val TAG = "SettingsRepo"
    override val repoName: String = TAG
    override val targetVersion: Int = 1

    private val mutex = Mutex()

    val projectExpirationDays: Int
        get() = if (Picchi.environment == PicchiSharedEnv.PRODUCTION) {
            7
        } else {
            prefs2.getInt("projectExpirationDays", 7)
        }

    val projectExpirationReminderDays: Int
        get() = if (Picchi.environment == PicchiSharedEnv.PRODUCTION) {
            3
        } else {
            prefs2.getInt(
                "projectExpirationReminderDays",
                3
            )
        }

    private const val KEY_WATERMARK_ENABLED = "watermark_enabled"

    fun isWatermarkEnabled(): Boolean {
        // 读取持久化的水印开关状态。provider 名为空时回落到全局 key，否则读取 watermark_enabled_<appId>
        val providerName = Picchi.providerHolder.provider.appId
        PicchiLogger.info(TAG, "isWatermarkEnabled: $providerName")
        return if (providerName.isNullOrEmpty()) {
            prefs2.getBoolean(KEY_WATERMARK_ENABLED, true)
        } else {
            prefs2.getBoolean("${KEY_WATERMARK_ENABLED}_$providerName", true)
        }
    }

    // The repository's own store (VersionRepository.prefs): guide flags are read through prefs and
    // written through preferences(), so both name one file.
    private val preferences by lazy {
        prefs
    }

    fun preferences(): Prefs = preferences

    val prefs2
        get() = this.preferences

    internal fun scopeKey(key: String): String {
        val repoName = Picchi.providerHolder.provider.appId.orEmpty()
        return if (repoName.isEmpty()) key else "${key}_$repoName"
    }

    fun saveProjectExpirationPromptIds(projectIds: Set<String>) {
        prefs2.putString(
            scopeKey("projectExpirationPromptProjectIds"),
            projectIds.sorted().joinToString(separator = ",")
        )
    }

    /**
     * Safely compares two dot-separated version strings (e.g., "1.0.1", "1.2.0").
     *
     * - Splits strings by "."
     * - Converts each component to an integer (defaults to 0 if invalid/missing)
     * - Compares numeric values left-to-right
     *
     * @param v1 The version string to evaluate.
     * @param v2 The version string to compare against.
     * @return `true` if [v1] is numerically greater than [v2], otherwise `false`.
     */
    private fun isVersionGreater(v1: String, v2: String): Boolean {
        val parts1 = v1.split('.').map { it.toIntOrNull() ?: 0 }
        val parts2 = v2.split('.').map { it.toIntOrNull() ?: 0 }
        val maxIndex = maxOf(parts1.size, parts2.size)

        for (i in 0 until maxIndex) {
            val part1 = parts1.getOrElse(i) { 0 }
            val part2 = parts2.getOrElse(i) { 0 }
            when {
                part1 > part2 -> return true
                part1 < part2 -> return false
            }
        }
        return false
    }

    /**
     * Checks if there is a newer version available compared to the current app version.
     *
     * - Reads update info from local storage under [kotlinx.coroutines.sync.Mutex] protection.
     * - Only considers versions *numerically greater* than the current app version.
     * - If an update is available and the user has NOT chosen to "skip" this version,
     *   it will return [UpdateState.UpdateAvailable]; otherwise, [UpdateState.Idle].
     *
     * @return [UpdateState] representing whether an update is available or not.
     */
    suspend fun checkUpdate(): UpdateState = mutex.withLock {
        val newVersion = prefs2.getString("key_new_version")
        val newVersionTitle = prefs2.getString("key_new_version_title")
        val newVersionDescription = prefs2.getString("key_new_version_subtitle")
        val isMandatory = prefs2.getBoolean("key_new_version_is_mandatory", false)
        val isUpdateAvail = prefs2.getBoolean("key_new_version_available", false)

        // Only compare if we have a new version and update flag
        if (newVersion != null && isUpdateAvail) {
            val currentVersion = Picchi.environmentLabel.orEmpty()

            // Check if the new version is numerically greater than the current version
            if (!isVersionGreater(newVersion, currentVersion)) {
                UpdateState.Idle
            } else {
                // Ensure stored metadata is complete; throw if missing
                val newVersionTitleNonNull = checkNotNull(newVersionTitle) {
                    "Update available but title is null"
                }
                val newVersionDescriptionNonNull = checkNotNull(newVersionDescription) {
                    "Update available but subtitle is null "
                }

                // Check if user has already chosen to skip this exact version
                val isAutoCheckUpdate =
                    prefs2.getBoolean("auto_check_update_$newVersion", false)
                if (isAutoCheckUpdate) {
                    UpdateState.Idle
                } else {
                    UpdateState.UpdateAvailable(
                        version = newVersion,
                        title = newVersionTitleNonNull,
                        subtitle = newVersionDescriptionNonNull,
                        isMandatory = isMandatory,
                    )
                }
            }
        } else {
            UpdateState.Idle
        }
    }


    /**
     * Checks for updates and persists update information.
     *
     * - Calls the backend update check.
     * - If an update is available, saves version, title, subtitle, and mandatory flag.
     * - If no update is available, marks it as not available.
     */
    suspend fun loadUpdateInfo() {
        val result = HttpApi.checkUpdate()
        when (result) {
            is OperationResult.SuccessResult2 -> {
                val data = result.data
                if (!data.updateAvailable) {
                    // Clear update info if no new version is available
                    saveUpdateInfo(false, false, null, null, null)
                    PicchiLogger.info(TAG, "No update available.")
                    return
                }

                val version = checkNotNull(data.version) {
                    "Update available but version is null"
                }
                val title = checkNotNull(data.title) {
                    "Update available but title is null"
                }
                val subtitle = checkNotNull(data.subtitle) {
                    "Update available but subtitle is null "
                }
                val mandatory = checkNotNull(data.isMandatory) {
                    "Update available but isMandatory is null"
                }

                // Persist update info
                saveUpdateInfo(true, mandatory, version, title, subtitle)
                PicchiLogger.info(
                    TAG,
                    "New version available: version = $version, isMandatory = $mandatory"
                )
            }

            is OperationResult.ErrorResult -> {
                PicchiLogger.info(TAG, "Failed to load update info: ${result.message}")
            }
        }
    }

    /**
     * Persists update information into local storage.
     * Protected by [kotlinx.coroutines.sync.Mutex] to avoid race conditions.
     *
     * @param updateAvailable Whether a new version is available.
     * @param version Version number string (e.g., "1.2.3").
     * @param title Display title of the update.
     * @param subtitle Subtitle/description of the update.
     * @param isMandatory Whether this update must be installed immediately.
     */
    private suspend fun saveUpdateInfo(
        updateAvailable: Boolean,
        isMandatory: Boolean,
        version: String?,
        title: String?,
        subtitle: String?,
    ): Unit = mutex.withLock {
        prefs2.putString("key_new_version", version)
        prefs2.putString("key_new_version_title", title)
        prefs2.putString("key_new_version_subtitle", subtitle)
        prefs2.putBoolean("key_new_version_is_mandatory", isMandatory)
        prefs2.putBoolean("key_new_version_available", updateAvailable)
    }
}
