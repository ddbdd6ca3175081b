package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum MTIKPuzzleMode
{
    Free,          //!< 自由模式
    Poster,        //!< 海报
    Template,      //!< 拼图模版
    Splice,        //!< 拼接
    IntelligentSplice,   //!< 智能拼接
    SimpleFrame,   //!< 简单边框
    ColorfulFrame, //!< 花字边框

    Free4Chose,          //!< 提供用户开发的自由模式
    Poster4Chose,        //!< 海报
    Template4Chose,      //!< 拼图模版
    Splice4Chose,        //!< 拼接
    IntelligentSplice4Chose,   //!< 智能拼接
    /**
     * CrossScreen has no 4Chose counterpart.
     */
    CrossScreen,
    /**
     * Num has ordinal 13, the count of the modes above it.
     */
    Num;
}
