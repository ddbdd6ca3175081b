package app.callback;

import app.callback2.BaseCallback;

/**
 * 结果回调接口
 */
public interface ResultCallback extends BaseCallback {
    /**
     * 处理结果回调
     *
     * @param result 结果字符串
     */
    void onResult(String result);
}
