package com.renvozo.mtimagekit.param;

/**
 * intelligent mode.
 */
public enum MTIKPuzzleIntelligentMode
{
    /**
     * 基础
     */
    Base,
    /**
     * 仿微信聊天记录
     */
    Chat,
    /**
     * 带字幕
     */
    Subtitle,
    /**
     * 平行拼接
     */
    ParallelSplice,
    /**
     * 边框
     */
    Frame,
    /**
     * 跨屏横屏
     */
    CrossScreenHorizontal,
    /**
     * 跨屏网格
     */
    CrossScreenGrid,
    /**
     * 跨屏自定义
     */
    CrossScreenCustom,
    /**
     * 总数目
     */
    Num
}
