package com.renvozo.webview.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.fragment.RequestPermissionDialogFragment;
import com.renvozo.webview.fragment.WebViewPermissionBean;
import com.renvozo.webview.mtscript.SyncHttpResponse;
import com.renvozo.webview.mtscript.WebViewActivityParams;
import com.renvozo.webview.protocol.ChooseImageParams;
import com.renvozo.webview.protocol.DialogProtocol;
import com.renvozo.webview.protocol.LoadingProtocol;
import com.renvozo.webview.protocol.ToastProtocol;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 命令执行CommandScript接口监听
 */
public interface CommandScriptListener {

    /**
     * 在线debug
     */
    default void enableDebug(boolean disableCache) {

    }

    /**
     * 请求代理出错时回调
     */
    default void onRequestProxyShowError(@NonNull Context context, @NonNull WebView view, String url) {

    }

    /**
     * 请求http get 同步请求
     *
     * @param url
     * @param header
     * @param callback
     * @return the result of http get
     */
    @NonNull
    String onDoHttpGetSyncRequest(@NonNull Context context, @NonNull String url, @NonNull HashMap<String, String> header, @NonNull SyncHttpResponse callback);

    /**
     * 请求http post form 同步请求
     *
     * @param url
     * @param header
     * @param formParams
     * @param callback
     * @return the result of http post
     */
    @NonNull
    String onDoHttpPostSyncRequest(@NonNull Context context, @NonNull String url, @NonNull HashMap<String, String> header, @NonNull HashMap<String, String> formParams, @NonNull SyncHttpResponse callback);

    /**
     * 否需要显示加载中
     *
     * @param loadingDialog 加载动画文字等
     * @return 是否响应完成
     */
    default boolean showLoading(@NonNull LoadingProtocol.LoadingData loadingDialog) {
        // Default false reports the loading request as not handled.
        return false;
    }

    /**
     * 隐藏加载中
     */
    default void hideLoading() {
    }

    /**
     * 否需要显示Toast
     *
     * @param toastData toast显示等信息
     * @return 是否响应完成
     */
    default boolean showToast(@NonNull ToastProtocol.ToastData toastData) {
        // Default false reports the toast request as not handled.
        return false;
    }

    /**
     * 否需要隐藏Toast
     */
    default void hideToast() {
    }

    /**
     * 打开相机拍照
     */
    default void openCamera(@NonNull FragmentActivity fragmentActivity, @NonNull CommonWebView webView, @NonNull ChooseImageParams model, @NonNull final Function2<? super Intent, ? super Uri, Unit> callback) {
        // The default forwards to WebViewDelegates.webViewProvider, which must be set before this
        // runs or the call throws NullPointerException.
        WebViewDelegates wd = WebViewDelegates.INSTANCE;
        ChooserHandler webViewProvider = WebViewDelegates.webViewProvider;
        webViewProvider.openCamera(fragmentActivity, webView, model, callback);

    }

    /**
     * 打开相册选择图片
     */
    default void openAlbum(@NonNull FragmentActivity fragmentActivity, @NonNull CommonWebView webView, @NonNull ChooseImageParams model, @NonNull final Function2<? super Intent, ? super List<? extends Uri>, Unit> callback) {
        // As with openCamera, the shared webViewProvider must be set before this default runs.
        WebViewDelegates wd = WebViewDelegates.INSTANCE;
        ChooserHandler webViewProvider = WebViewDelegates.webViewProvider;
        webViewProvider.openAlbum(fragmentActivity, webView, model, callback);

    }

    /**
     * 打开相机
     *
     * @return 是否已处理
     */
    boolean onOpenCamera(@NonNull Context context, String sid);

    /**
     * 打开相册
     *
     * @return 是否已处理
     */
    boolean onOpenAlbum(@NonNull Context context, String sid);

    /**
     * 打开二方应用市场链接， 默认实现方式为在当前WebView中加载
     */
    default void openAppMarketLink(@NonNull Activity activity, @NonNull CommonWebView webView, @NonNull String marketLink) {
        // The default keeps the user inside the current WebView instead of handing the link to
        // another app.
        webView.loadUrl(marketLink);
    }

    /**
     * 打开另一个webview页面
     *
     * @param context      当前的context
     * @param disableProxy 是否禁用代理
     * @param loadUrl      要加载的url
     * @param tipsText     打开的提示信息
     * @param model        webview的参数
     */
    void onOpenWebViewActivity(@NonNull Context context, boolean disableProxy, @NonNull String loadUrl, String tipsText, @NonNull WebViewActivityParams model);


    /**
     * 分享网页
     *
     * @param context
     */
    void onWebViewShare(@NonNull Context context, @NonNull String title, @NonNull String shareMessage, @NonNull String linkUrl, @NonNull String shareIcon, @NonNull ShareCallback callback);

    /**
     * 分享图片
     *
     * @param context
     */
    void onWebViewSharePhoto(@NonNull Context context, @NonNull String path, @NonNull String gid, int photoId, @NonNull ShareCallback callback);

    /**
     * webview的loading状态发生改变
     *
     * @param context
     * @param isLoading
     */
    void onWebViewLoadingStateChanged(Context context, boolean isLoading);

    /**
     * 上报webview日志事件
     *
     * @param context
     * @param title
     * @param params
     */
    void onWebViewLogEvent(Context context, String title, HashMap<String, String> params);

    /**
     * 下载文件
     *
     * @param context
     * @param imageBase64Data
     * @param gid
     * @param callback 下载后的回调
     */
    void onDownloadFile(@NonNull final Context context, final String imageBase64Data, final String gid, @NonNull final DownloadCallback callback);

    /**
     * 回弹是否可用发生改变
     *
     * @param context
     * @param enable
     */
    void onWebViewBouncesEnableChanged(Context context, boolean enable);

    /**
     * 请求uri方式 需要用户输入的权限 如定位权限 相机权限
     *
     * @param fragmentActivity 当前的webview所在的activity
     * @param permissions 要请求的权限
     * @param callback 请求权限回调 返回权限获取结果
     */
    default void requestPermissions(@NonNull FragmentActivity fragmentActivity, @NonNull List<WebViewPermissionBean> permissions, @NonNull RequestPermissionDialogFragment.PermissionResultCallback callback) {
        // Skipped while the activity is finishing, and the callback is then never invoked, so
        // callers must not wait on it.
        if (!fragmentActivity.isFinishing()) {
            RequestPermissionDialogFragment dialog = new RequestPermissionDialogFragment(permissions, callback);
            dialog.showDialog(fragmentActivity);
        }
    }

    /**
     * 事件上报
     *
     * @param targetId
     * @param subTargetId
     * @param eventId
     * @param szExt
     */
    default void trackEventNotice(int targetId, int subTargetId, String eventId, Map<String, String> szExt) {

    }

    /**
     * 请求modal弹窗
     *
     * @param modal
     * @param callback
     * @return true:业务层消费, 否则sdk层消费
     */
    default boolean showModal(@NonNull DialogProtocol.DialogData modal, @NonNull ModalCallback callback) {
        return false;
    }

    /**
     * 导航栏显示加载态
     */
    default void showNavigationBarLoading() {
    }

    /**
     * 导航栏隐藏加载态
     */
    default void hideNavigationBarLoading() {
    }

    /**
     * 收到页面标题
     */
    default void onReceivedTitle(@NonNull WebView webView, @NonNull String title) {
    }


    /**
     * 软键盘模式发生改变
     */
    default void onSoftInputModeChange(int inputMode) {
    }


    /**
     * 关闭webview页面
     */
    default void closeWebView(Activity activity) {
        // A null activity is ignored rather than treated as an error.
        if(activity != null) {
            activity.finish();
        }
    }


    /**
     * 打开Activity
     *
     * @return 是否已处理
     */
    default boolean onOpenActivity(@NonNull Context context, @NonNull Intent lableUri) {
        // Default false means the intent was not handled here.
        return false;
    }

    /**
     * @return 子模块信息
     */
    @Nullable
    default Map<String,String> getSubModuleInfo(){ return null;}

    /**
     * 结果回调
     */
    @Deprecated
    interface LegacyCallback {

        /**
         * 执行
         */
        void invoke();
    }

    /**
     * Declares no methods; the type only marks the share callback parameter.
     */
    interface ShareCallback {

    }

    /**
     * Declares no methods; the type only marks the download callback parameter.
     */
    interface DownloadCallback {

    }

    /**
     * Declares no methods; the type only marks the modal callback parameter.
     */
    interface ModalCallback {

    }
}
