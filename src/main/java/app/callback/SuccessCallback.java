package app.callback;

import app.callback2.BaseCallback;

/**
 * 成功回调接口
 *
 * <p>提供泛型支持。
 *
 * @param <T> 成功结果的数据类型
 */
public interface SuccessCallback<T> extends BaseCallback {
    /**
     * 处理成功
     *
     * @param data 成功的结果数据
     */
    void onSuccess(T data);
}
