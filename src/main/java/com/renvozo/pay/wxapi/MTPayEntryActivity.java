/*
 * Receives WeChat SDK callbacks in an activity that closes itself after each response. onCreate
 * builds wxApi with WechatConfig.appId and hands the launching intent to handleIntent, with this
 * activity as handler. onNewIntent does the same for later intents, so it relies on onCreate
 * having set wxApi first. The SDK then calls onReq or onResp. onResp posts payment results as
 * PayResultEvent through EventPoster, reports every other response type through ErrorLogUtil, and
 * calls finish on every path.
 */
package com.renvozo.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renvozo.pay.event.PayResultEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import debug.DebugConfig;
import event.EventPoster;
import paylog.ErrorLogUtil;
import wechat.WechatConfig;

/**
 * 微信支付回调
 */
public class MTPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate and reused by onNewIntent; it stays null until onCreate has run.
     */
    public IWXAPI wxApi;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, WechatConfig.appId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the launching
        // one.
        setIntent(intent);
        Log.d("WXPayEntryActivity", "MTPayEntryActivity onNewIntent");
        wxApi.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq req) {
    }

    @Override
    public final void onResp(BaseResp resp) {
        // A null response is only logged; control still falls through to finish below.
        if (resp == null) {
            DebugConfig.log("resp is null");
        } else {
            int respCommand = resp.getType();
            int errCode = resp.errCode;
            String errStr = resp.errStr;

            // 支付结果回调
            if (respCommand == 5) {
                // Maps the SDK error code to a PayResultEvent. ERR_OK gives 20, ERR_USER_CANCEL
                // gives 22 and every other code gives 21; ERR_SENT_FAILED and ERR_AUTH_DENIED also
                // pass 23 and 25 as a third argument. The message joins the code and errStr, so
                // errCode 0 with a null errStr yields "errCode=0,errStr=success_null".
                switch (errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        PayResultEvent payResultEvent = new PayResultEvent(20, "errCode=" + errCode + ",errStr=success_" + errStr);
                        EventPoster.postEvent(payResultEvent);
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        EventPoster.postEvent(new PayResultEvent(21, "errCode=" + errCode + ",errStr=pay fail_" + errStr));
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        EventPoster.postEvent(new PayResultEvent(22, "errCode=" + errCode + ",errStr=cancel_" + errStr));
                        break;
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                        EventPoster.postEvent(new PayResultEvent(21, "errCode=" + errCode + ",errStr=wxpay connect error_" + errStr, 23));
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        EventPoster.postEvent(new PayResultEvent(21, "errCode=" + errCode + ",errStr=auth error_" + errStr, 25));
                        break;
                    // ERR_UNSUPPORT has no branch of its own and shares the default message and
                    // code 21.
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                    default:
                        EventPoster.postEvent(new PayResultEvent(21, "errCode=" + errCode + ",errStr=default_" + errStr));
                        break;
                }
            } else {
                // 订阅消息回调
                if (respCommand == 19 || respCommand == 25) {
                    // StringBuilder.append writes "null" for null fields, so a response with no
                    // errStr, openId or transaction yields ", errStr=null, null-null".
                    String errorMsg = new StringBuilder(", errStr=").append(errStr).append(", ").append(resp.openId).append("-")
                            .append(resp.transaction).toString();
                    String logInfo = "subscribe callback enter:" + respCommand + ",errCode=" + errCode + errorMsg;

                    // Logcat output depends on DebugConfig.enabled, but the ErrorLogUtil report
                    // below runs regardless.
                    if (DebugConfig.enabled) {
                        Log.i("MTPaySDK", logInfo);
                    }
                    ErrorLogUtil.report(respCommand, errCode, "mtpay_wx_sub_launch_res", errorMsg);
                } else {
                    String errorMsg = new StringBuilder(", errStr=").append(errStr).append(", ").append(resp.openId).append("-")
                            .append(resp.transaction).toString();
                    String logInfo = "unknown type enter:" + respCommand + ",errCode=" + errCode + errorMsg;

                    if (DebugConfig.enabled) {
                        Log.i("MTPaySDK", logInfo);
                    }
                    ErrorLogUtil.report(respCommand, errCode, "mtpay_wx_unknown_cb", errorMsg);
                }
            }
        }

        if (DebugConfig.enabled) {
            DebugConfig.log("---------------step5 支付结束---------------");
        }
        // Reached after every onResp outcome, including a null response, so the activity closes
        // after each response callback.
        finish();
    }
}
