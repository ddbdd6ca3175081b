package com.renvozo.mtimagekit;

/**
 * 底层日志的接收者
 */
public interface MTIKLogInterface {
    void log(int level, String tag, String message);
}
