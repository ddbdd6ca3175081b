/*
 * Posts a subscription purchase pre-order for a caller-chosen pay channel. WechatSubscribeChannel
 * uses it with "weixin". The constructor stores its three arguments unchanged.
 * postPaySubscribeParams sends the generateParams map to the agreement endpoint through a loading
 * task wrapping the RequestCallback.
 */
package com.renvozo.pay.internal.network.request;

import android.content.Context;

import com.renvozo.pay.R;
import com.renvozo.pay.internal.network.annotation.Submit;
import com.renvozo.pay.internal.network.request.base.BaseRequest;

import java.util.HashMap;

import debug.DebugConfig;
import network.RequestCallback;
import network.LoadingRequestTask;
import network.ApiClient;
import config.ApiConfig;

public class PaySubscribeParamsRequest extends BaseRequest {
    @Submit
    public String content;
    @Submit
    public String pay_channel;
    @Submit
    public String client_business_trace_id;

    public PaySubscribeParamsRequest(String content, String pay_channel, String client_business_trace_id) {
        this.content = content;
        // The channel string is passed in, so the same class serves WeChat and any other channel
        // name the caller passes.
        this.pay_channel = pay_channel;
        // Unlike AntomAgreementParamsRequest, there is no UUID substitution for a null or blank
        // id.
        this.client_business_trace_id = client_business_trace_id;
    }

    /**
     * 金融订阅商品支付预下单接口
     *
     * @param context  上下文
     * @param callback 预下单结果回调
     */
    public void postPaySubscribeParams(Context context, RequestCallback callback) {
        if (DebugConfig.enabled) {
            DebugConfig.log("---------------step3 金融订阅商品购买预下单---------------");
        }
        HashMap<String, String> params = generateParams();
        // The loading text comes from context, so context must be non-null.
        LoadingRequestTask<Object> task =
                new LoadingRequestTask<>(callback, params, context.getString(R.string.mtpay_loading));
        ApiConfig.execute(
                ApiClient.getInstance().service.createPaySubscribeParams(params)
                , task);
    }
}
