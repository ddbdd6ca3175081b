/*
 * Immutable snapshot of the sidebar's UI; every field has a default, so SidebarUIState() starts
 * logged out, with the project list Loading and no dialog shown.
 */
package app.project.state

import androidx.compose.runtime.Immutable

@Immutable
data class SidebarUIState(
    val userInfo: UserInfo? = null,
    val isLoggedIn: Boolean = false,
    val isVip: Boolean = false,
    val isPremiumVip: Boolean = false,
    val isRiskLimitedMember: Boolean = false,
    val subscriptionExpireTime: String? = null,
    val hasValidContract: Boolean = false,
    val projectListState: ProjectListState = ProjectListState.Loading,
    val selectedProjectId: String? = null,
    val manageLoraHasFail: Boolean = false,
    /** 是否正在删除项目 */
    val isDeletingProject: Boolean = false,
    /** 是否显示删除确认弹窗 */
    val showDeleteConfirmDialog: Boolean = false,
    /** 待删除的项目ID */
    val pendingDeleteProjectId: String? = null
)
