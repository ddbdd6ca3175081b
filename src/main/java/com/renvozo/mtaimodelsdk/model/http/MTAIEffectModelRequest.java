/*
 * Request for the effect rule check carrying the effect list and shared base info. Its endpoint is
 * picked from the global HdrConverter.environment each time the path is asked for.
 */
package com.renvozo.mtaimodelsdk.model.http;

import util.HdrConverter;

import com.renvozo.mtaimodelsdk.common.http.entity.BasicRequest;

import java.util.ArrayList;

/**
 * 请求作用效果对应的HTTP
 */
public class MTAIEffectModelRequest extends BasicRequest {

    public ArrayList<String> effect;

    // 公共参数部分数据
    public MTAIEffectModelInfoRequest base_info;

    @Override
    public String getHttpRequestPath() {
        String urlBase = "https://openapi.modelhub.example/v1/effect_rule_check";
        int environment = HdrConverter.environment;
        // 环境值为1时使用预发布地址
        if (environment != 0 && environment == 1) {
            urlBase = "https://openapi-pre.modelhub.example/test/effect_rule_check";
        }
        return urlBase;
    }

}
