/*
 * Sealed event types for the project list, so a handler can match every case exhaustively with
 * when.
 */
package app.project.state

import androidx.navigation.NavHostController

/**
 * ConfirmDeleteProject carries the NavHostController and the current project ID together with the
 * target ID, so its handler needs no other source for them.
 */
sealed class ProjectListEvent {
    /**
     * 刷新项目列表
     *
     * @param isActiveClick 是否为主动点击触发的刷新
     */
    data class RefreshProjects(val isActiveClick: Boolean = false) : ProjectListEvent()
    
    /**
     * 加载数据
     */
    data object LoadData : ProjectListEvent()
    
    /** 显示删除确认弹窗 */
    data class ShowDeleteConfirmDialog(val projectId: String) : ProjectListEvent()
    
    /** 取消删除确认弹窗 */
    data object DismissDeleteConfirmDialog : ProjectListEvent()
    
    /** 确认删除项目 */
    data class ConfirmDeleteProject(
        val projectId: String,
        val navHostController: NavHostController,
        val currentProjectId: String?
    ) : ProjectListEvent()
}
