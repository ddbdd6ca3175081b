package com.renvozo.mtimagekit.listener.complete;

/**
 * 异步操作完成的回调
 */
public interface OnCompleteListener {
    void onComplete();
}
