/*
 * Marks whether a project is idle or running.
 */
package com.renvozo.picchi.businessv2.model

/**
 * 项目运行状态
 */
enum class ProjectRunningStatus {
    IDLE,
    RUNNING
}
