/*
 * Declares the cashier API for Retrofit. Each method POSTs its map as form-url-encoded fields to a
 * path relative to the client's base URL and returns a Call that has not yet run. The agreement
 * query decodes into an ArrayResponse list. The other three calls decode into an ObjectResponse,
 * and both the one-off and subscription pre-orders share PaymentParamsInfo as their result type.
 */
package com.renvozo.pay.internal.network.api;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.renvozo.pay.internal.network.bean.PayChannelInfo;
import com.renvozo.pay.internal.network.bean.PaymentParamsInfo;
import com.renvozo.pay.internal.network.bean.UserSubscribeInfos;
import com.renvozo.pay.internal.network.response.base.ArrayResponse;
import com.renvozo.pay.internal.network.response.base.ObjectResponse;

import java.util.Map;

import retrofit2.Call;

public interface MTApiService {

    String USER_SUBSCRIBE_INFOS_URL = "payment/cashier/agreement_user_query.json";

    String PAY_CHANNEL_URL = "payment/cashier/config_query.json";

    /**
     * Shared by PayParamsRequest and the "antom" one-off request, which differ only in the fields
     * they submit.
     */
    String PAYMENT_PARAMS_URL = "payment/cashier/pay.json";

    /**
     * Shared by PaySubscribeParamsRequest and AntomAgreementParamsRequest.
     */
    String PAYMENT_SUBSCRIBE_PARAMS_URL = "payment/cashier/agreement.json";

    /**
     * 查询用户当前已签约业务信息列表
     *
     * @param params 请求参数
     * @return 用户签约信息
     */
    @POST(USER_SUBSCRIBE_INFOS_URL)
    @FormUrlEncoded
    Call<ArrayResponse<UserSubscribeInfos>>
    queryUserSubscribeInfos(@FieldMap Map<String, String> params);


    /**
     * 创建支付渠道
     *
     * @param params 请求参数
     * @return 支付渠道信息
     */
    @POST(PAY_CHANNEL_URL)
    @FormUrlEncoded
    Call<ObjectResponse<PayChannelInfo>> createPayChannel(@FieldMap Map<String, String> params);


    /**
     * 创建金融一次性支付参数
     *
     * @param params 请求参数
     * @return 第三方签名参数
     */
    @POST(PAYMENT_PARAMS_URL)
    @FormUrlEncoded
    Call<ObjectResponse<PaymentParamsInfo>> createPayParams(@FieldMap Map<String, String> params);


    /**
     * 创建金融订阅支付参数
     *
     * @param params 请求参数
     * @return 第三方签名参数
     */
    @POST(PAYMENT_SUBSCRIBE_PARAMS_URL)
    @FormUrlEncoded
    Call<ObjectResponse<PaymentParamsInfo>> createPaySubscribeParams(@FieldMap Map<String, String> params);
}
