package com.renvozo.mtimagekit.param;

/**
 * MTIKVideoOperatorType：取值序号与底层一致
 */
public enum MTIKVideoOperatorType {
    Pause,
    Start
}
