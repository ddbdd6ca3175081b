/*
 * Builds a debug snapshot of the model cache, storing effects, the md5-to-local-path map, XPU
 * items, the XPU file map and the XPU path map as JSON strings under fixed keys. Each getDebugData
 * call clears and refills one map owned by the singleton, so a map returned earlier changes when
 * it is called again.
 */
package com.renvozo.mtaimodelsdk.utils;

import app.aimodel.EffectModelCache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvozo.mtaimodelsdk.MTAIModelKit;
import com.renvozo.mtaimodelsdk.model.MTAIModelResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 调试数据管理类
 */
public class DebugDataUtil {

    private Map<String, String> map = new HashMap<>();

    public Map<String, String> getDebugData() {
        map.clear();
        map.put("EFFECT_LIST",new GsonBuilder().disableHtmlEscaping().create().toJson(MTAIModelKit.getInstance().getmCacheManager().getEffects()));
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        EffectModelCache cacheManager = MTAIModelKit.getInstance().getmCacheManager();
        HashMap<String, MTAIModelResult> md5LocalPath;
        // Only the read of the field reference is under the cache lock; serializing it in the next
        // put happens after the lock is released.
        synchronized (cacheManager.lock) {
            md5LocalPath = cacheManager.md5LocalPathMap;
        }
        map.put("MD5_LOCAL_PATH",gson.toJson(md5LocalPath));
        map.put("XPU_LIST",new GsonBuilder().disableHtmlEscaping().create().toJson(MTAIModelKit.getInstance().getmCacheManager().getXpuItems()));
        map.put("XPU_FILE_MAP",new GsonBuilder().disableHtmlEscaping().create().toJson(MTAIModelKit.getInstance().getmCacheManager().xpuFileMap));
        map.put("XPU_PATH_MAP",new GsonBuilder().disableHtmlEscaping().create().toJson(MTAIModelKit.getInstance().getmCacheManager().getXpuPathMap()));
        return map;
    }

    public static DebugDataUtil getInstance() {
        return DebugDataUtil.InstanceHolder.instance;
    }

    public static final class InstanceHolder {
        public static final DebugDataUtil instance = new DebugDataUtil();
    }

    private DebugDataUtil() {
    }
}
