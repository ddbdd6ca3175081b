/*
 * Immutable user profile; every field has a default, so UserInfo() has an empty nickname.
 */
package app.project.state

import androidx.compose.runtime.Immutable

@Immutable
data class UserInfo(
    val avatarUrl: String? = null,
    val nickname: String = "",
    val isVip: Boolean = false
)
