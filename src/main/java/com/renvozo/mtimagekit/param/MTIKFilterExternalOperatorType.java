package com.renvozo.mtimagekit.param;

/**
 * 外部操作类型，序号与底层一致（调用方只经 ordinal 传给底层，未用到具体取值）
 */
public enum MTIKFilterExternalOperatorType {
}
