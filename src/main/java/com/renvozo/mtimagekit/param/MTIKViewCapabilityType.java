/*
 * Lists switches for view behaviour, such as background and sticker gestures, alignment,
 * selection, and rendering of controls and guide lines. The constants hold no data, so each is
 * told apart only by its name and ordinal.
 */
package com.renvozo.mtimagekit.param;

/**
 * Ordinals follow declaration order from 0. A constant added anywhere except just before
 * MTIKViewCapabilityTypeNum shifts the ordinal of every constant after it, so any stored or passed
 * ordinal would then name a different capability.
 */
public enum MTIKViewCapabilityType {
    /**
     * Has ordinal 0, so the first background entry, MTIKViewCapabilityTypeBgMove, follows at
     * ordinal 1.
     */
    MTIKViewCapabilityTypeNotifyLongPress,
    MTIKViewCapabilityTypeBgMove, //背景移动
    MTIKViewCapabilityTypeBgSignedMove, //背景中心移动并且不对其
    MTIKViewCapabilityTypeBgDoubleMove, //背景双指移动
    MTIKViewCapabilityTypeBgBound, //背景边界根据贴纸框判定
    MTIKViewCapabilityTypeFilterDoubleMove, //贴纸双指移动
    MTIKViewCapabilityTypeFilterDoubleScale, //贴纸双指缩放
    MTIKViewCapabilityTypeFilterDoubleRotate, //贴纸双指旋转
    MTIKViewCapabilityTypeEdgeLimit, //边界收敛
    MTIKViewCapabilityTypeScaleLimit, //缩放限制
    MTIKViewCapabilityTypeChangeSelect, //自由切换激活的贴纸
    MTIKViewCapabilityTypeHoverSelectFirst, //悬停时自动选中最上层贴纸
    MTIKViewCapabilityTypeDoubleClickRestore, //双击恢复默认
    MTIKViewCapabilityTypeAlignVibration, //对齐震动
    MTIKViewCapabilityTypeAlign, //是否有对齐功能
    MTIKViewCapabilityTypeEdgeAlign, //是否有边缘对齐
    MTIKViewCapabilityTypeSelectFlash,
    MTIKViewCapabilityTypeMargin,
    MTIKViewCapabilityTypeBgMoveLimitInSideView, //async的逻辑
    MTIKViewCapabilityTypeUnselect, //相应取消选中操作 完美版是透传，海报是清空
    MTIKViewCapabilityTypeAddOffset, //添加贴纸默认偏移累计
    MTIKViewCapabilityTypeRenderGridPiexl, //自动对齐渲染微ps
    MTIKViewCapabilityTypeTouchSelectFilter, //按照边框大小与透明度选择绝对选中
    MTIKViewCapabilityTypeDrawBackgroundInfo, //是否绘制背景，在执行按钮出现时绘制
    MTIKViewCapabilityTypeDrawSrcBackgroundInfo, // 绘制源图，底图，备用
    MTIKViewCapabilityTypeViewAnimatorCallBack, //fadein等其他callback回调
    MTIKViewCapabilityTypeRecoverView, //重置view玩意
    MTIKViewCapabilityTypeRenderControl, //是否渲染控件
    MTIKViewCapabilityTypeRenderTextSubOutFrame,
    MTIKViewCapabilityTypeRenderControlCoverLines, //是否渲染控件
    MTIKViewCapabilityTypeResetButtonConfigOnUnSelect, //drawpanel unselect button config handle
    MTIKViewCapabilityTypeRenderSolidGrid, //绘制边界实线
    MTIKViewCapabilityTypeRenderWhenMove, //drpanel
    MTIKViewCapabilityTypeForbidClickResponseOutTex, //tinyPic
    MTIKViewCapabilityTypeVideoSkipHeavyRender, //是否需要在文本编辑模式下跳过重算
    MTIKViewCapabilityTypeAssistantEffect, //在点击背景时触发辅助线效果
    MTIKViewCapabilityTypeImageClipInScale, //图片裁剪的不需要边缘吸附
    MTIKViewCapabilityTypeDoubleClickShrink, //双击缩小
    MTIKViewCapabilityTypeTransparentLayerSelect, //透明层取消选择
    MTIKViewCapabilityTypeNeedDefaultScaleChangeSrc, //缓存src，考虑是否使用统一config配置的renderScale
    MTIKViewCapabilityTypeViewScaleLimit, //画布的scale差值是否放大了MinScale
    MTIKViewCapabilityTypeEnableDrawAlignDashLine,
    MTIKViewCapabilityTypeEnableAuxiliaryLinePremultiplied,
    MTIKViewCapabilityTypeEnableAlignPremultiplied,
    MTIKViewCapabilityTypeEnableDrawLineBox,
    MTIKViewCapabilityTypeCollageAlign,
    MTIKViewCapabilityTypeRenderAuxiliaryLine,
    MTIKViewCapabilityTypeRenderAuxiliaryLineBP,
    MTIKViewCapabilityTypeTextAxisMidLineHighlight,
    MTIKViewCapabilityTypeSmartSelectionClick,
    /**
     * This is the last real capability, at ordinal 50. A new one placed after it and before the
     * Num entry raises Num to 52.
     */
    MTIKViewCapabilityTypeClickUpNotifyWithClickInfo,
    /**
     * Has ordinal 51, which equals the count of constants above it.
     */
    MTIKViewCapabilityTypeNum,
}
