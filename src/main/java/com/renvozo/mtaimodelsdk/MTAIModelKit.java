package com.renvozo.mtaimodelsdk;

import android.content.Context;

import com.renvozo.mtaimodelsdk.model.MTAIEffectBaseInfoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.callback2.LoginResultCallback;
import app.callback2.SuccessCallback;
import appcontext.AppContextHolder;

/**
 * The on-device AI model kit: which effect models the app knows, and whether each is installed in
 * the local model cache (files/aimodels/EFFECT_NAME, a non-empty file or folder). The model
 * strategy and download server of the original kit is not reachable from this build, so strategy
 * fetches report that, and a fetch hands back the models that are already installed; models get
 * into the cache only by being placed there. hasInit stays false until init runs.
 */
public final class MTAIModelKit {

    /** The effects the kit has been asked about, in order of first request. */
    public static final class CacheManager {
        private final List<EffectItem> effects = new ArrayList<>();

        public synchronized List<EffectItem> getCachedEffects() {
            return new ArrayList<>(effects);
        }

        synchronized void remember(String name) {
            for (EffectItem item : effects) {
                if (item.name.equals(name)) {
                    return;
                }
            }
            effects.add(new EffectItem(name));
        }
    }

    public static final class EffectItem {
        public final String name;

        EffectItem(String name) {
            this.name = name;
        }
    }

    private final CacheManager cacheManager = new CacheManager();
    private volatile boolean initialized;
    private volatile boolean supportedEffectV2;
    private volatile MTAIEffectBaseInfoModel baseInfo;

    public MTAIModelKit() {
    }

    /** Marks the kit ready for use with the app's context; the model cache lives under its files. */
    public void init(Context context) {
        if (context != null) {
            initialized = true;
        }
    }

    public boolean hasInit() {
        return initialized;
    }

    public void setSupportedEffectV2(boolean supported) {
        supportedEffectV2 = supported;
    }

    public void setMTAIEffectBaseInfoModel(MTAIEffectBaseInfoModel model) {
        baseInfo = model;
    }

    public CacheManager getmCacheManager() {
        return cacheManager;
    }

    /** Reports through callback.onResult: null on success, else the error text. */
    public void asyncFetchAllEffectStrategy(LoginResultCallback callback) {
        if (callback != null) {
            callback.onResult(initialized ? "model strategy server not reachable" : "kit not initialized");
        }
    }

    /** Hands back, as name to local path, those of the effects that are installed. */
    public void asyncFetchModels(List<String> effectNames, SuccessCallback<Object> callback) {
        HashMap<String, String> installed = new HashMap<>();
        if (effectNames != null) {
            for (String name : effectNames) {
                cacheManager.remember(name);
                if (isReadyByEffectName(name)) {
                    installed.put(name, modelFile(name).getAbsolutePath());
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(Collections.unmodifiableMap(installed));
        }
    }

    public boolean isReadyByEffectName(String effectName) {
        if (effectName == null || effectName.isEmpty()) {
            return false;
        }
        File file = modelFile(effectName);
        if (file.isDirectory()) {
            String[] children = file.list();
            return children != null && children.length > 0;
        }
        return file.isFile() && file.length() > 0;
    }

    /** Nothing is downloading, so there is nothing to stop. */
    public void cancelDownload(String effectName) {
    }

    private static File modelFile(String effectName) {
        return new File(new File(AppContextHolder.context.getFilesDir(), "aimodels"), effectName);
    }
}
