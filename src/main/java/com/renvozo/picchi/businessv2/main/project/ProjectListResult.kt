/*
 * Models the three states of a project list load: loading, empty, or a loaded list of ProjectV2.
 */
package com.renvozo.picchi.businessv2.main.project

import agent.edit.ProjectV2

sealed class ProjectListResult {
    object ProjectListLoading : ProjectListResult()
    object ProjectListEmpty : ProjectListResult()
    data class ProjectListSuccess(val projects: List<ProjectV2>) : ProjectListResult() {
        /**
         * Logs as Success, without the full class name.
         */
        override fun toString(): String = "Success(projects=$projects)"
    }
}
