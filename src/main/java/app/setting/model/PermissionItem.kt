/*
 * Holds one permission row: its type, display texts and enabled state.
 */
package app.setting.model

import com.renvozo.picchi.business.setting.model.PermissionType

data class PermissionItem(
    val type: PermissionType,
    val title: String,
    val subtitle: String?,
    val trailingTitle: String?,
    val isEnabled: Boolean
)
