package com.renvozo.mtimagekit.param;

/**
 * 对齐振动位置，序号与底层一致（调用方只经 ordinal 传给底层，未用到具体取值）
 */
public enum MTIKViewVibrationCapabilityPosition {
}
