package app.callback;

/**
 * 分页回调接口
 *
 * <p>在错误回调基础上增加页码通知。
 *
 * @param <T> 数据的类型
 */
public interface PageCallback<T> extends ErrorCallback<T> {
    /**
     * 页码变更回调
     *
     * @param page 页码
     */
    void onPageChanged(int page);
}
