/*
 * Log levels, each carrying an emoji icon and a capitalised display name.
 */
package com.renvozo.konnect.logger

enum class Severity(val icon: String) {
    DEBUG("⚙\uFE0F"),
    INFO("ℹ\uFE0F"),
    WARN("⚠\uFE0F"),
    ERROR("❌");

    /**
     * Display names replace the default upper-case enum names.
     */
    override fun toString(): String {
        return when (this) {
            DEBUG -> "Debug"
            INFO -> "Info"
            WARN -> "Warn"
            ERROR -> "Error"
        }
    }

    companion object {
        private val DEFAULT = INFO
    }
}
