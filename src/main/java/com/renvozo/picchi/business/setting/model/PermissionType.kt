package com.renvozo.picchi.business.setting.model

/**
 * 权限类型
 * Permission types
 */
enum class PermissionType {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal-based values.
     */
    DESCRIPTION, //功能描述
    CAMERA,      //相机权限
    STORAGE,     //存储权限
    NOTIFICATION //通知权限
}
