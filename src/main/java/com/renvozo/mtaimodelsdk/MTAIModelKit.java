package com.renvozo.mtaimodelsdk;

import android.content.Context;

import com.renvozo.mtaimodelsdk.model.MTAIEffectBaseInfoModel;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;

import app.callback2.LoginResultCallback;
import app.callback2.SuccessCallback;
import appcontext.AppContextHolder;

/**
 * The on-device AI model kit: which effect models the app knows, and whether each is installed in
 * the local model cache (files/aimodels/EFFECT_NAME, a non-empty file or folder). The strategy (which
 * model files each effect needs: key, url, md5) comes from the model server's effect_rule_check
 * (the pre-release host when the base info says debug, as model/http/MTAIEffectModelRequest names
 * them); a fetch downloads the files of the effects not yet installed, checks their md5 and
 * installs them. hasInit stays false until init runs.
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
    /** Model files (key, url, md5 objects) of each effect, as the server's strategy last named them. */
    private final Map<String, JSONArray> strategies = new ConcurrentHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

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
        worker.execute(() -> {
            String error = initialized ? fetchStrategy(new ArrayList<>()) : "kit not initialized";
            if (callback != null) {
                callback.onResult(error);
            }
        });
    }

    /** Downloads the effects not yet installed; hands back, as name to local path, those installed. */
    public void asyncFetchModels(List<String> effectNames, SuccessCallback<Object> callback) {
        worker.execute(() -> {
            HashMap<String, String> installed = new HashMap<>();
            if (effectNames != null) {
                for (String name : effectNames) {
                    cacheManager.remember(name);
                    if (isReadyByEffectName(name) || download(name)) {
                        installed.put(name, modelFile(name).getAbsolutePath());
                    }
                }
            }
            if (callback != null) {
                callback.onSuccess(Collections.unmodifiableMap(installed));
            }
        });
    }

    /** Asks the server which files the effects (all when empty) need; null on success, else the error. */
    private String fetchStrategy(List<String> effectNames) {
        MTAIEffectBaseInfoModel info = baseInfo;
        String url = info != null && info.isDebug()
                ? "https://openapi-pre.modelhub.example/test/effect_rule_check"
                : "https://openapi.modelhub.example/v1/effect_rule_check";
        JSONObject body = new JSONObject();
        try {
            body.put("effect", new JSONArray(effectNames));
            if (info != null) {
                body.put("base_info", new JSONObject().put("uid", info.getUid()).put("app_name", info.getAppName())
                        .put("app_version", info.getAppVersion()).put("aiengine_version", info.getAienginVersion()));
            }
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
            try (Response response = client().newCall(request).execute()) {
                JSONObject reply = new JSONObject(response.body().string());
                if (!response.isSuccessful() || reply.optInt("code", -1) != 0) {
                    return "strategy fetch failed: " + response.code() + " " + reply.optString("msg");
                }
                JSONArray effects = reply.optJSONArray("effect");
                for (int i = 0; effects != null && i < effects.length(); i++) {
                    JSONObject effect = effects.getJSONObject(i);
                    strategies.put(effect.getString("name"), effect.getJSONArray("models"));
                    cacheManager.remember(effect.getString("name"));
                }
                return null;
            }
        } catch (Exception e) {
            return "strategy fetch failed: " + e;
        }
    }

    /** Downloads the effect's model files into a new folder, which becomes its cache entry when all md5s match. */
    private boolean download(String effectName) {
        if (!strategies.containsKey(effectName) && fetchStrategy(Collections.singletonList(effectName)) != null) {
            return false;
        }
        JSONArray models = strategies.get(effectName);
        File target = modelFile(effectName);
        File partial = new File(target.getPath() + ".part");
        try {
            partial.mkdirs();
            for (int i = 0; models != null && i < models.length(); i++) {
                JSONObject model = models.getJSONObject(i);
                try (Response response = client().newCall(new Request.Builder().url(model.getString("url")).build()).execute()) {
                    byte[] bytes = response.body().bytes();
                    String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
                    if (!response.isSuccessful() || !md5.equalsIgnoreCase(model.getString("md5"))) {
                        return false;
                    }
                    java.nio.file.Files.write(new File(partial, model.getString("key")).toPath(), bytes);
                }
            }
            return models != null && models.length() > 0 && partial.renameTo(target);
        } catch (Exception e) {
            return false;
        } finally {
            File[] left = partial.listFiles();
            for (int i = 0; left != null && i < left.length; i++) {
                left[i].delete();
            }
            partial.delete();
        }
    }

    /** A client per call, so that it takes the system's proxy and trust settings of that moment. */
    private static OkHttpClient client() {
        return new OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS).build();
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

    /** A download runs to its end (its files stay out of the cache unless all arrive), so there is nothing to stop. */
    public void cancelDownload(String effectName) {
    }

    private static File modelFile(String effectName) {
        return new File(new File(AppContextHolder.context.getFilesDir(), "aimodels"), effectName);
    }
}
