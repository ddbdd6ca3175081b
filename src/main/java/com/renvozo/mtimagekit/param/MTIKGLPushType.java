package com.renvozo.mtimagekit.param;

/**
 * GL 推送方式，序号与底层一致（调用方只经 ordinal 传给底层，未用到具体取值）
 */
public enum MTIKGLPushType {
}
