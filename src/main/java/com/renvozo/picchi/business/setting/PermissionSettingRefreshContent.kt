/*
 * Composable wrapper, built the same way as the on-create one, that shows the activity's
 * permission items through PermissionSettingContent and routes back and item taps to the activity.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

class PermissionSettingRefreshContent(private val activity: PermissionSettingActivity) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Items are rebuilt from the activity on each invocation.
        PermissionSettingContent(
            permissionItems = activity.buildPermissionItems(),
            innerPadding = innerPadding,
            onBack = { activity.finish() },
            onItemClick = activity::onPermissionItemClick,
        )
    }
}
