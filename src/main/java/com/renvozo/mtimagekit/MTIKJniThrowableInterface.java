package com.renvozo.mtimagekit;

/**
 * 接收 jni 层抛出的异常
 */
public interface MTIKJniThrowableInterface {
    void caughtJniThrowable(MTIKJniThrowable throwable);
}
