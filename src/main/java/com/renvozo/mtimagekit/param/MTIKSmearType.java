package com.renvozo.mtimagekit.param;

/**
 * MTIKSmearType：取值序号与底层一致
 */
public enum MTIKSmearType {
    None,
    Smear,
    Recover
}
