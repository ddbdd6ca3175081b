/*
 * Request for the lib rule check carrying the effect list and shared base info. Its endpoint
 * depends on the global HdrConverter.environment, read on each call.
 */
package com.renvozo.mtaimodelsdk.model.http;

import util.HdrConverter;

import com.renvozo.mtaimodelsdk.common.http.entity.BasicRequest;

import java.util.ArrayList;

/**
 * 请求lib规则校验的HTTP
 */
public class MTAILibModelRequest extends BasicRequest {

    public ArrayList<String> effect;

    public MTAIEffectModelInfoRequest base_info;

    @Override
    public String getHttpRequestPath() {

        String urlBase = "https://openapi.modelhub.example/v1/lib_rule_check";
        int environment = HdrConverter.environment;
        // 环境值为1时使用预发布地址
        if (environment != 0 && environment == 1) {
            urlBase = "https://openapi-pre.modelhub.example/test/lib_rule_check";
        }
        return urlBase;
    }

}
