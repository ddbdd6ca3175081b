package com.renvozo.mtimagekit.param;

/**
 * MTIKPuzzleBgType：取值序号与底层一致
 */
public enum MTIKPuzzleBgType {
    MTIKPuzzleBgTypeNone,
    MTIKPuzzleBgTypeColor,
    MTIKPuzzleBgTypePic,
    MTIKPuzzleBgTypeEffect,
    MTIKPuzzleBgTypeConfig,
    MTIKPuzzleBgTypeFrameAnimation,
    MTIKPuzzleBgTypeNum
}
