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
 * Antom MWEB 支付预下单请求。
 * <p>
 * 用于创建 Antom MWEB 一次性支付预下单请求。
 */
public final class AntomDirectPayParamsRequest  extends BaseRequest {
    @Submit
    public String content;
    @Submit
    public String pay_channel;
    @Submit
    public String trade_type;
    /**
     * The key is business_trace_id, while PayParamsRequest sends client_business_trace_id to the
     * same endpoint.
     */
    @Submit
    public String business_trace_id;

    public AntomDirectPayParamsRequest(String content, String traceId) {
        this.content = content;
        // A null or whitespace-only traceId is replaced by UUID.randomUUID().toString(). Any other value
        // is kept as given, untrimmed.
        this.business_trace_id = traceId == null || traceId.trim().isEmpty() ?
                UUID.randomUUID().toString() : traceId;
        // The channel and trade type are fixed, so this class cannot be reused for another
        // channel.
        this.pay_channel = "antom";
        this.trade_type = "MWEB";
    }

    /**
     * 请求 Antom MWEB 一次性支付预下单。
     *
     * @param context  上下文
     * @param callback 请求回调
     */
    public void postPayParams(Context context, RequestCallback callback) {
        if (DebugConfig.enabled) {
            DebugConfig.log("---------------step3 Antom MWEB支付预下单---------------");
        }
        HashMap<String, String> params = generateParams();
        LoadingRequestTask<Object> task =
                new LoadingRequestTask<>(callback, params, context.getString(R.string.mtpay_loading));
        // This posts to the one-time pay endpoint, the same one PayParamsRequest uses.
        ApiConfig.execute(
                ApiClient.getInstance().service.createPayParams(params),
                task
        );
    }
}
