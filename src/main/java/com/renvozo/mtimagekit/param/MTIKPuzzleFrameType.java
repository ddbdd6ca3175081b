package com.renvozo.mtimagekit.param;

/**
 * MTIKPuzzleFrameType：取值序号与底层一致
 */
public enum MTIKPuzzleFrameType {
    MTIKPuzzleFrameTypeInside,
    MTIKPuzzleFrameTypeOutside
}
