/*
 * Models a project list as loading, empty, or loaded with its projects.
 */
package com.renvozo.picchi.businessv2.main.project

import app.editmessage.ProjectV2

sealed class ProjectListState {
    object Loading : ProjectListState()

    data class Success(val projects: List<ProjectV2>) : ProjectListState()

    object Empty : ProjectListState()
}
