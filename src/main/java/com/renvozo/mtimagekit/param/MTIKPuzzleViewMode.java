package com.renvozo.mtimagekit.param;

/**
 * 拼图视图模式，序号与底层一致（调用方只经 ordinal 传给底层，未用到具体取值）
 */
public enum MTIKPuzzleViewMode {
}
