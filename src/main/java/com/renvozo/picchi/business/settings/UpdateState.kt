package com.renvozo.picchi.business.settings

/**
 * Sealed, so a when over the state needs no else branch. Idle also stands for "no update found".
 */
sealed class UpdateState {
    /**
     * Initial state, no update check performed yet or no update available
     */
    object Idle : UpdateState()

    /**
     * Update available
     *
     * @param version The version number of the latest version
     * @param isMandatory Whether an update is mandatory
     * @param title The title
     * @param subtitle The subtitle
     */
    data class UpdateAvailable(
        val version: String,
        val isMandatory: Boolean,
        val title: String,
        val subtitle: String
    ) : UpdateState()
}
