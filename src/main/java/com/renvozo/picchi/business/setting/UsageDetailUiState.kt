/*
 * Usage detail screen state. It is not loading, shows no refresh button, and has no toast by
 * default.
 */
package com.renvozo.picchi.business.setting

data class UsageDetailUiState(
    val config: UsageDetailConfig,
    val isLoading: Boolean = false,
    val showRefreshButton: Boolean = false,
    val toastMessage: String? = null
)
