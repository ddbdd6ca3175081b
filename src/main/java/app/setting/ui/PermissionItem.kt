/*
 * Holds one permission row's display data: its type, texts and whether it is enabled.
 */
package app.setting.ui

import com.renvozo.picchi.business.setting.model.PermissionType

data class PermissionItem(
    val type: PermissionType,
    val title: String,
    val subtitle: String? = null,
    val trailingTitle: String? = null,
    val isEnabled: Boolean,
)
