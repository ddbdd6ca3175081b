package com.renvozo.library.appcia.event

/**
 * 模块进入类型枚举
 */
enum class ModuleType(val moduleName: String) {
    /**
     * 美颜、妆容 可以统一使用 Beauty
     */
    Beauty("Beauty"),

    /**
     * 云服务
     */
    CloudService("CloudService"),

    /**
     * 相机
     */
    Camera("Camera"),

    /**
     * 拼图
     */
    Puzzle("Puzzle"),

    /**
     * VM视频编辑
     */

    VideoEdit("VideoEdit"),

    /**
     * 视频美颜SDK
     */
    VideoBeauty("VideoBeauty"),

    /**
     * 精修
     */
    Retouch("Retouch"),

    /**
     * 视频
     */
    Video("Video"),

    /**
     * 海报(海报H5)
     */
    Poster("Poster")
}
