/*
 * Fetches the merchant's available payment channels by posting the content and client trace id to
 * the config-query endpoint. postPayChannel builds the parameter map and wraps the ChannelCallback
 * in a LoadingRequestTask labelled with the loading string. It then hands the call and the task to
 * ApiConfig.execute.
 */
package com.renvozo.pay.internal.network.request;

import android.content.Context;

import com.renvozo.pay.R;
import com.renvozo.pay.internal.network.annotation.Submit;
import com.renvozo.pay.internal.network.request.base.BaseRequest;

import java.util.HashMap;

import debug.DebugConfig;

import network.LoadingRequestTask;
import network.ApiClient;
import network.ChannelCallback;
import config.ApiConfig;

public class PayChannelRequest extends BaseRequest {
    @Submit
    public String content;
    @Submit
    public String client_business_trace_id;

    public PayChannelRequest(String content, String client_business_trace_id) {
        this.content = content;
        // Stored as given: unlike the "antom" requests, a null or blank id is not replaced with a
        // UUID.
        this.client_business_trace_id = client_business_trace_id;
    }

    /**
     * 支付渠道请求入口
     *
     * @param context         上下文
     * @param channelCallback 支付渠道查询回调
     */
    public void postPayChannel(Context context, ChannelCallback channelCallback) {
        if (DebugConfig.enabled) {
            DebugConfig.log("---------------step1 请求商户可用支付渠道---------------");
        }
        HashMap<String, String> params = generateParams();
        // context is used only to resolve the loading message, so it must be non-null.
        LoadingRequestTask<Object> task =
                new LoadingRequestTask<>(channelCallback, params, context.getString(R.string.mtpay_loading));
        // The Call is built here but runs only inside ApiConfig.execute, which receives the task
        // that carries the callback.
        ApiConfig.execute(ApiClient.getInstance().service.createPayChannel(params)
                , task);
    }
}
