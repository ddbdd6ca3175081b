package com.renvozo.mtimagekit.param;

/**
 * MTIKTextEditMode：取值序号与底层一致
 */
public enum MTIKTextEditMode {
    MTIKTextEditModeView
}
