package com.renvozo.mtimagekit;

/**
 * mtee 错误的上报者
 */
public interface MteeErrorInterface {
    void upload(int errorID, String msg);
}
