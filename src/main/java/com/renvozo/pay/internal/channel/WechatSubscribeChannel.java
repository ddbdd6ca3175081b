/*
 * Builds a WeChat subscription signing for the "weixin" channel. requestSubscribeParams posts the
 * inherited content and traceId to the subscription pre-order endpoint. launchWeChatRequest turns
 * a WxpayParamsInfo into one WeChat SDK request. If the response carries a non-blank mini-program
 * username and path, it launches a mini-program; otherwise it opens a business webview keyed by
 * the pre-entrust-web id. Both methods take the Activity from activityRef, and launchWeChatRequest
 * stores the created API object in the inherited wxApi field.
 */
package com.renvozo.pay.internal.channel;

import android.app.Activity;

import com.renvozo.pay.internal.network.bean.WxpayParamsInfo;
import com.renvozo.pay.internal.network.request.PaySubscribeParamsRequest;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import network.RequestCallback;

import wechat.WechatConfig;
import debug.DebugConfig;
import statistics.PayStatistics;

import java.util.HashMap;

public final class WechatSubscribeChannel extends AbstractPayChannel {

    @Override
    public final void requestSubscribeParams(RequestCallback subscribeParamsCallback) {
        // The channel name is fixed to "weixin", and content and traceId come from the base class
        // fields.
        PaySubscribeParamsRequest request = new PaySubscribeParamsRequest(content, "weixin", traceId);
        request.postPaySubscribeParams(activityRef.get(), subscribeParamsCallback);
    }

    @Override
    public final String getRequestName() {
        return "SubscribeParamsRequest";
    }

    @Override
    public final void launchWeChatRequest(Object paramsInfo) {
        // paramsInfo must be a non-null WxpayParamsInfo: another type fails this cast, and null
        // fails at the username getter just below.
        WxpayParamsInfo wxpayParamsInfo = (WxpayParamsInfo) paramsInfo;
        BaseReq req = null;
        // 根据是否返回参数，判断是否为商户小程序类型，并且提前做参数判空处理
        String miniProgramUsername = wxpayParamsInfo.getMiniprogram_username();
        String miniProgramPath;
        // Short-circuit evaluation reads the path only after the username passes, so it is read
        // once. For example, a non-blank username with a path of only spaces gives false and falls
        // through to the webview request.
        boolean isMiniProgram = miniProgramUsername != null && !miniProgramUsername.trim().isEmpty()
                && (miniProgramPath = wxpayParamsInfo.getMiniprogram_path()) != null
                && !miniProgramPath.trim().isEmpty();
        WechatSubscribeLaunchModeResolver.LaunchMode launchMode = isMiniProgram
                ? WechatSubscribeLaunchModeResolver.LaunchMode.MINI_PROGRAM
                : WechatSubscribeLaunchModeResolver.LaunchMode.OPEN_BUSINESS_WEBVIEW;

        // Exactly one branch assigns req, so req is never null when it reaches sendReq.
        if (launchMode == WechatSubscribeLaunchModeResolver.LaunchMode.MINI_PROGRAM) {
            WXLaunchMiniProgram.Req miniProgramReq = new WXLaunchMiniProgram.Req();
            // 小程序原始id
            miniProgramReq.userName = wxpayParamsInfo.getMiniprogram_username();
            // 跳转的小程序页面路径
            miniProgramReq.path = wxpayParamsInfo.getMiniprogram_path();
            // 小程序类型：正式版
            miniProgramReq.miniprogramType = 0;
            req = miniProgramReq;
        } else {
            // 打开微信签约页面
            WXOpenBusinessWebview.Req webviewReq = new WXOpenBusinessWebview.Req();
            webviewReq.businessType = 12;
            // 预签约 id
            HashMap<String, String> queryInfoMap = new HashMap<>();
            // If the getter returns null, the key is still put with a null value, since HashMap
            // allows it.
            queryInfoMap.put("pre_entrustweb_id", wxpayParamsInfo.getPre_entrustweb_id());
            webviewReq.queryInfo = queryInfoMap;
            req = webviewReq;
        }
        // A fresh API object is created and registered on every launch rather than reused, and it
        // overwrites any earlier wxApi.
        wxApi = WXAPIFactory.createWXAPI(activityRef.get(), WechatConfig.appId);
        wxApi.registerApp(WechatConfig.appId);
        // registerApp runs first on the same instance, so the request goes out under
        // WechatConfig.appId.
        wxApi.sendReq(req);
    }

    /**
     * Only logs and records a statistics event; it sends no request to WeChat itself.
     */
    @Override
    public final void startWeChatSign() {
        if (DebugConfig.enabled) {
            DebugConfig.log("---------------step4 调用微信订阅只签约接口---------------");
        }
        PayStatistics.trackSubscribeSign();
    }

    public WechatSubscribeChannel(Activity activity, String content, String traceId) {
        super(activity, content, traceId);
    }

}
