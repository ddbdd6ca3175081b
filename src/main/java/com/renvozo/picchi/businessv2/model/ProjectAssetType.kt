/*
 * Names the two asset kinds a project can hold.
 */
package com.renvozo.picchi.businessv2.model

/**
 * 项目资产类型
 */
enum class ProjectAssetType {
    IMAGE,
    LIVE_PHOTO
}
