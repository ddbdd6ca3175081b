package com.renvozo.library.account.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import appcontext.AppContextHolder;

import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录态的保存：每个 client_id 一份 AccountSdkLoginConnectBean（JSON），存于 SharedPreferences，
 * 读过的放入内存缓存。过期与刷新时间以秒计。
 */
public final class AccountSdkTokenKeeperUtils {

    private static final String PREFERENCES_NAME = "account_sdk_token";
    private static final String KEY_TOKEN_PREFIX = "access_token_";
    private static final String KEY_ALL_CLIENT_IDS = "all_client_ids";
    private static final String KEY_UNLOGIN_TOKEN = "unlogin_token";

    private static final Map<String, AccountSdkLoginConnectBean> memoryCache = new HashMap<>();

    private AccountSdkTokenKeeperUtils() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences preferences() {
        return preferences(AppContextHolder.INSTANCE.getContext());
    }

    public static synchronized AccountSdkLoginConnectBean readAccessToken(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return null;
        }
        if (memoryCache.containsKey(clientId)) {
            return memoryCache.get(clientId);
        }
        AccountSdkLoginConnectBean bean = readAccessTokenMultProcess(clientId);
        memoryCache.put(clientId, bean);
        return bean;
    }

    /**
     * 不经内存缓存，直接读持久化的登录态（其他进程写入的也能读到）。
     */
    public static AccountSdkLoginConnectBean readAccessTokenMultProcess(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return null;
        }
        String json = preferences().getString(KEY_TOKEN_PREFIX + clientId, null);
        return AccountSdkJsonUtil.fromJson(json, AccountSdkLoginConnectBean.class);
    }

    public static synchronized void keepAccessToken(AccountSdkLoginConnectBean bean, String clientId) {
        if (bean == null || TextUtils.isEmpty(clientId)) {
            return;
        }
        preferences().edit().putString(KEY_TOKEN_PREFIX + clientId, AccountSdkJsonUtil.toJson(bean)).apply();
        memoryCache.put(clientId, bean);
    }

    /**
     * 保存登录接口返回的令牌与用户信息。
     */
    public static void keepAccessToken(AccountSdkLoginSuccessBean successBean, String clientId) {
        if (successBean == null) {
            return;
        }
        AccountSdkLoginConnectBean bean = new AccountSdkLoginConnectBean();
        copyToken(successBean, bean);
        if (successBean.getUser() != null) {
            bean.setUser_ex(AccountSdkJsonUtil.toJson(successBean.getUser()));
        }
        keepAccessToken(bean, clientId);
    }

    /**
     * 刷新令牌后只换令牌字段，保留已存的用户信息。
     */
    public static void refreshAccessToken(AccountSdkLoginSuccessBean successBean, String clientId) {
        if (successBean == null) {
            return;
        }
        AccountSdkLoginConnectBean bean = readAccessToken(clientId);
        if (bean == null) {
            bean = new AccountSdkLoginConnectBean();
        }
        copyToken(successBean, bean);
        keepAccessToken(bean, clientId);
    }

    private static void copyToken(AccountSdkLoginSuccessBean from, AccountSdkLoginConnectBean to) {
        to.setAccess_token(from.getAccess_token());
        to.setExpires_at(from.getExpires_at());
        to.setRefresh_token(from.getRefresh_token());
        to.setRefresh_expires_at(from.getRefresh_expires_at());
        to.setRefresh_time(from.getRefresh_time());
        to.setWebview_token(from.getWebview_token());
    }

    /**
     * 转存宿主旧版本的令牌：该 client 已有登录态时不覆盖。
     */
    public static void transferAccessToken(AccountSdkLoginConnectBean bean, String clientId) {
        if (bean == null || TextUtils.isEmpty(bean.getAccess_token()) || readAccessToken(clientId) != null) {
            return;
        }
        keepAccessToken(bean, clientId);
    }

    /**
     * 令牌存在且未过期（expires_at 为 0 表示不限期）。
     */
    public static boolean isSessionValid(AccountSdkLoginConnectBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getAccess_token())) {
            return false;
        }
        return bean.getExpires_at() <= 0 || bean.getExpires_at() * 1000L > System.currentTimeMillis();
    }

    /**
     * 已到刷新时间，且 refresh_token 仍可用。
     */
    public static boolean isInTokenRefreshTime(AccountSdkLoginConnectBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getRefresh_token()) || bean.getRefresh_time() <= 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        boolean refreshUsable = bean.getRefresh_expires_at() <= 0 || bean.getRefresh_expires_at() * 1000L > now;
        return refreshUsable && bean.getRefresh_time() * 1000L <= now;
    }

    public static synchronized void clear(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        preferences().edit().remove(KEY_TOKEN_PREFIX + clientId).apply();
        memoryCache.remove(clientId);
    }

    /**
     * 清除登录态：本进程在用（读过或存过）的各 client 的登录态；all 为 true 时另清除所有已知 client 的。
     */
    public static synchronized void clear(boolean all) {
        List<String> clientIds = new ArrayList<>(memoryCache.keySet());
        if (all) {
            clientIds.addAll(readAllClientIds());
        }
        for (String clientId : clientIds) {
            clear(clientId);
        }
    }

    public static synchronized void removeLoginMemoryCache() {
        memoryCache.clear();
    }

    public static ArrayList<String> readAllClientIds() {
        String json = preferences().getString(KEY_ALL_CLIENT_IDS, null);
        return new ArrayList<>(AccountSdkJsonUtil.fromJsonToList(json, String.class));
    }

    public static void keepAllClientIds(List<String> clientIds) {
        preferences().edit().putString(KEY_ALL_CLIENT_IDS, AccountSdkJsonUtil.toJson(clientIds)).apply();
    }

    /**
     * 未登录设备的令牌（账号服务下发后保存），没有时为空串。
     */
    public static String readUnlogin_Token(Context context) {
        return preferences(context).getString(KEY_UNLOGIN_TOKEN, "");
    }
}
