package com.renvozo.library.appcia.director;

import android.app.Application;
import android.content.Context;

import com.renvozo.library.appcia.AppCIABuilder;
import com.renvozo.library.appcia.AppCIAPreBuilder;

import org.json.JSONObject;

import java.util.Map;

/**
 * What AppCIA holds per process: Director in the main process, SubDirector elsewhere. preInit
 * starts crash monitoring early; init sets every monitor up from the builder; the setters are
 * dropped by AppCIA until isInit() is true.
 */
public interface IDirector {
    boolean isInit();

    void preInit(Context context, AppCIAPreBuilder builder);

    void init(Application application, AppCIABuilder builder);

    void setUid(String uid);

    void setChannel(String channel);

    void setGid(String gid);

    void setExtendThreadId(long threadId);

    void appendCustomParams(String key, String value);

    Map<String, JSONObject> getCurrentReports();
}
