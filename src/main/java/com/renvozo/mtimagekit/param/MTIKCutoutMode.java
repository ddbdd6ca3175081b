package com.renvozo.mtimagekit.param;

/**
 * MTIKCutoutMode：取值序号与底层一致
 */
public enum MTIKCutoutMode {
    MTIK_COTOUT_MODE_NUM
}
