/*
 * Plain data holder for a network request: client identity, up to four levels of module ids, AIGC
 * billing type, a record id, optional extra request headers and statistics maps. It has no methods
 * of its own; callers fill its public fields directly.
 */
package com.renvozo.mtimagekit;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;

import java.util.HashMap;

//网络管理器 - 网络配置类
@Keep
public class MTIKNetHeader extends NativeBaseClass {
    //应用名
    public String app_id;
    //操作系统
    public String os_type;
    //国家码
    public String country_id;
    public String gid;
    /**
     * 第一层id {@link MTIKNetManager.MTIKModuleLevel1Type}
     */
    public String level1;
    /**
     * 第二层id {@link MTIKNetManager.MTIKModuleLevel2Type}
     */
    public String level2;
    /**
     * 第三层id
     */
    public String level3;
    /**
     * 第四层id
     */
    public String level4;
    /**
     * 扩展信息
     */
    public String ext_info;
    /**
     * AIGC计费类型
     */
    public String aigcTokenType;

    public String recordID;
    /**
     * 额外的请求头
     */
    public HashMap<String, String> extra_headers;
    /**
     * 额外的统计信息
     */
    public HashMap<String, String> statistics;
}
