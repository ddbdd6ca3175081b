/*
 * Posts a subscription pre-order for the "antom" channel with trade type "MWEB". The constructor
 * fixes both of those fields and fills business_trace_id. postAgreementParams then sends the map
 * from generateParams to the agreement endpoint through a loading task that wraps the caller's
 * callback.
 */
package com.renvozo.pay.internal.network.request;

import android.content.Context;


import com.renvozo.pay.R;
import com.renvozo.pay.internal.network.annotation.Submit;
import com.renvozo.pay.internal.network.request.base.BaseRequest;

import java.util.HashMap;
import java.util.UUID;

import debug.DebugConfig;
import network.RequestCallback;
import network.LoadingRequestTask;
import network.ApiClient;
import config.ApiConfig;

/**
 * Antom MWEB 订阅预下单请求。
 */
public final class AntomAgreementParamsRequest extends BaseRequest {
    @Submit
    public String content;
    @Submit
    public String pay_channel;
    @Submit
    public String trade_type;
    @Submit
    public String business_trace_id;

    public AntomAgreementParamsRequest(String content, String traceId) {
        this.content = content;
        // A null or whitespace-only traceId is replaced by UUID.randomUUID().toString(). Any other value
        // is kept as given, untrimmed.
        this.business_trace_id = traceId == null || traceId.trim().isEmpty() ?
                UUID.randomUUID().toString() : traceId;
        // The channel and trade type are not constructor parameters, so every instance submits
        // "antom" and "MWEB".
        this.pay_channel = "antom";
        this.trade_type = "MWEB";
    }

    /**
     * 请求 Antom MWEB 订阅预下单。
     *
     * @param context  上下文
     * @param callback 请求回调
     */
    public void postAgreementParams(Context context, RequestCallback callback) {
        if (DebugConfig.enabled) {
            DebugConfig.log("---------------step3 Antom MWEB订阅预下单---------------");
        }
        HashMap<String, String> params = generateParams();
        // context only resolves the loading text here, so a null context fails before any request
        // is sent.
        LoadingRequestTask<Object> task =
                new LoadingRequestTask<>(callback, params, context.getString(R.string.mtpay_loading));
        // Same endpoint as PaySubscribeParamsRequest; only the submitted fields differ.
        ApiConfig.execute(
                ApiClient.getInstance().service.createPaySubscribeParams(params),
                task
        );
    }
}
