/*
 * Queries a user's signed agreements page by page. The constructor stores the payer, merchant,
 * signature, business type and paging values unchanged. querySubscribeInfos posts the
 * generateParams map to the agreement-user query endpoint. The callback is typed for a list of
 * UserSubscribeInfos, matching the ArrayResponse that the service method declares.
 */
package com.renvozo.pay.internal.network.request;

import android.content.Context;

import com.renvozo.pay.R;
import com.renvozo.pay.internal.network.annotation.Submit;
import com.renvozo.pay.internal.network.bean.UserSubscribeInfos;
import com.renvozo.pay.internal.network.request.base.BaseRequest;

import java.util.HashMap;
import java.util.List;

import network.LoadingRequestTask;
import network.ApiClient;
import network.ChannelCallback;

import config.ApiConfig;

/**
 * 查询用户当前已签约业务信息列表接口（弃用）
 */
@Deprecated
public class QueryUserSubscribeInfosRequest extends BaseRequest {
    // 支付人uid
    @Submit
    public String payer_uid;
    // 商家ID
    @Submit
    public String merchant_id;
    // 签名
    @Submit
    public String sign;
    // 业务类型
    @Submit
    public String business_type;
    // 第几页
    @Submit
    public String page;
    // 每页最多的数量
    @Submit
    public String page_size;

    /**
     * page and page_size are taken as strings and are not checked here, so any range or number
     * format is left to the server.
     */
    public QueryUserSubscribeInfosRequest(String payer_uid, String merchant_id, String sign,
                                          String business_type, String page, String page_size) {
        this.payer_uid = payer_uid;
        this.merchant_id = merchant_id;
        this.sign = sign;
        this.business_type = business_type;
        this.page = page;
        this.page_size = page_size;
    }

    /**
     * 金融订阅列表查询接口
     *
     * @param context  上下文
     * @param callback 返回结果回调
     */
    public void querySubscribeInfos(Context context, ChannelCallback<List<UserSubscribeInfos>> callback) {
        // Unlike the other requests, this method writes no debug step log before sending.
        HashMap<String, String> params = generateParams();
        // The typed ChannelCallback is handed to a LoadingRequestTask of Object, so the list
        // element type is not checked at this point.
        LoadingRequestTask<Object> task =
                new LoadingRequestTask<>(callback, params, context.getString(R.string.mtpay_loading));
        ApiConfig.execute(
                ApiClient.getInstance().service.queryUserSubscribeInfos(params),
                task);
    }
}
