package com.renvozo.mtimagekit.param;

/**
 * MTIKFilterSelectMode：取值序号与底层一致
 */
public enum MTIKFilterSelectMode {
    MultipleSelect,
    SingleSelect
}
