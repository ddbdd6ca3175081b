/*
 * Builds the custom-scheme URL that points the offline H5 package loader at the account pages, and
 * asks that loader to preload it. buildOfflineKitUrl fills the query from MTAccount settings and
 * the current API environment, which mapOfflineKitEnv translates. buildOfflineKitUrlWithRoute
 * appends a hash fragment taken from a route. preloadH5ByOfflineKit hands the base URL to
 * CommonWebViewOfflineUtil with a listener that does nothing.
 */
package com.renvozo.library.account.util;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.library.account.open.MTAccount;
import com.renvozo.webview.offlinekit.OffLineKitException;
import com.renvozo.webview.offlinekit.sdk.CommonWebViewOfflineUtil;
import com.renvozo.webview.offlinekit.sdk.OfflineKitListener;
import com.renvozo.webview.offlinekit.sdk.ReplacementStrategy;

/**
 * OfflineKit 工具类
 */
public final class AccountSdkOfflineKitUtil {

    /**
     * The private constructor keeps this a holder of static helpers only.
     */
    private AccountSdkOfflineKitUtil() {
    }

    /**
     * 构建OfflineKit H5页面URL
     *
     * @return 构建好的 OfflineKit URL
     */
    public static String buildOfflineKitUrl() {
        // The env is mapped first because a "0" result decides whether the env parameter is
        // appended at all.
        String offlineKitEnv = mapOfflineKitEnv(MTAccount.getCurrentApiEnv());

        // replace is always the force-update strategy, and sdk_version is a fixed literal rather
        // than a configured value.
        String offlineKitUrl = "mtaccount://DynamicPackage/index.html"
                + "?app_id=" + MTAccount.getLocalH5ModuleName()
                + "&replace=" + ReplacementStrategy.FORCE_UPDATE.getStrategy()
                + "&asset_zip_path=" + MTAccount.getLocalH5AssetPath()
                + "&sdk_version=4.3.0"
                + "&client_id=" + MTAccount.getHostClientId();


        // env 为 "0" 时不传递 env 参数
        if (!"0".equals(offlineKitEnv)) {
            offlineKitUrl += "&env=" + offlineKitEnv;
        }
        return offlineKitUrl;
    }

    /**
     * 构建OfflineKit H5页面URL并拼接路由/hash片段。
     */
    public static String buildOfflineKitUrlWithRoute(final String route) {
        final String baseUrl = buildOfflineKitUrl();
        if (TextUtils.isEmpty(route)) {
            return baseUrl;
        }
        // Only the text after the first '#' is kept. Example: "page#/bind" gives base + "#/bind".
        // "page", "page#" and an empty route all return the base URL unchanged.
        final int hashIndex = route.indexOf('#');
        if (hashIndex < 0 || hashIndex >= route.length() - 1) {
            return baseUrl;
        }
        return baseUrl + "#" + route.substring(hashIndex + 1);
    }

    private static String mapOfflineKitEnv(final int apiEnv) {
        // API env 1 maps to "1" and 2 maps to "3". Any other value becomes "0", which
        // buildOfflineKitUrl leaves out.
        switch (apiEnv) {
            case 1:
                return "1";
            case 2:
                return "3";
            default:
                return "0";
        }
    }

    /**
     * 预加载 H5 页面。
     *
     * @param context 调用预加载的上下文。
     */
    public static void preloadH5ByOfflineKit(Context context) {
        // A null context is a no-op. Otherwise the application context, not the caller's, is
        // handed to the preload.
        if (context == null) {
            return;
        }

        String offlineUrl = buildOfflineKitUrl();

        AccountSdkLog.i("offlineKit preload url is : \n" + offlineUrl);

        CommonWebViewOfflineUtil.preloadH5ByOfflineKit(context.getApplicationContext(), offlineUrl,
                new OfflineKitListener() {
                    @Override
                    public void onOfflineKitError(boolean errorCanRetry, OffLineKitException exception) {
                    }

                    @Override
                    public boolean customUpdateDialog() {
                        return false;
                    }

                    public void onVersionCome(String zipVersion, String zipName) {
                    }

                    public void onDownloadStart(String zipVersion, String zipName) {
                    }

                    @Override
                    public void onUrlReload(String newUrl) {
                    }

                    public void onDownloadProgress(String zipVersion, String zipName, int progress) {
                    }

                    public void onDownloadEnd(String zipVersion, String zipName) {
                    }

                    @Override
                    public boolean openLoadingDialog() {
                        return false;
                    }

                    @Override
                    public void closeLoadingDialog() {
                    }
                });
    }
}
