package app.callback;

/**
 * 错误回调接口
 *
 * <p>继承成功回调，并添加错误处理功能。
 *
 * @param <T> 成功结果的数据类型
 */
public interface ErrorCallback<T> extends SuccessCallback<T> {
    /**
     * 处理错误
     *
     * @param error 错误信息
     */
    void onError(String error);
}
