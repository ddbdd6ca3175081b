package com.renvozo.mtimagekit.param;

/**
 * MTIKPuzzleImgApplyType：取值序号与底层一致
 */
public enum MTIKPuzzleImgApplyType {
    Num
}
