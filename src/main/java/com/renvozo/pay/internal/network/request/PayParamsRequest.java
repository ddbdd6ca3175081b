/*
 * Posts a one-off purchase pre-order for a caller-chosen pay channel. The constructor stores the
 * content, channel and client trace id unchanged. postPayParams sends the generateParams map to
 * the pay endpoint through a loading task wrapping the RequestCallback. The result type is
 * PaymentParamsInfo, the same one the subscription pre-order returns.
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

/**
 * 金融一次性商品支付预下单请求
 */
public class PayParamsRequest extends BaseRequest {
    @Submit
    public String content;
    @Submit
    public String pay_channel;
    @Submit
    public String client_business_trace_id;

    public PayParamsRequest(String content, String pay_channel, String client_business_trace_id) {
        this.content = content;
        // Unlike the "antom" request, the channel is a parameter, so the same class serves any
        // channel value the caller passes.
        this.pay_channel = pay_channel;
        // No UUID fallback here; a null or blank trace id is submitted as it is.
        this.client_business_trace_id = client_business_trace_id;
    }

    /**
     * 金融一次性商品支付预下单接口
     *
     * @param context         上下文
     * @param callback        预下单结果回调
     */
    public void postPayParams(Context context, RequestCallback callback) {
        if (DebugConfig.enabled) {
            DebugConfig.log("---------------step3 金融一次性商品购买预下单---------------");
        }
        HashMap<String, String> params = generateParams();
        // A null context fails at getString before the call is created.
        LoadingRequestTask<Object> task =
                new LoadingRequestTask<>(callback, params, context.getString(R.string.mtpay_loading));
        ApiConfig.execute(
                ApiClient.getInstance().service.createPayParams(params)
                , task);
    }
}
