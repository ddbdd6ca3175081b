package com.renvozo.mtimagekit.param;

/**
 * 按钮能力类型，序号与底层一致（调用方只经 ordinal 传给底层，未用到具体取值）
 */
public enum MTIKButtonCapabilityType {
}
