/*
 * Runs the client side of a push service as one lazily built instance whose work is posted as
 * numbered messages to a Handler on a work thread and carried out in handleMessage. The
 * constructor must receive an Application, and PushEnv.appContext must be set before getInstance.
 * Token flow goes from notifyNeedUploadToken2 or a channel callback into notifyUpload, which picks
 * the main and manufacturer tokens for combine or single mode. It then calls uploadToken, which
 * compares them with the per-channel cache and posts message 2 to upload them. Shared state is the
 * synchronized token cache, the needLaunchBind and hasRequestStrategy flags, the pending tokens in
 * PushConfig and the re-upload flag kept in preferences. switchChannels turns unwanted channels
 * off by reflection and later turns the chosen ones on through message 22.
 */
package app.push;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Pair;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.renvozo.bradeza.ActivityLifecycleCallback;
import com.renvozo.bradeza.sdk.InitOptions;
import com.renvozo.bradeza.sdk.MeituPush;
import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.bradeza.sdk.info.TokenInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Interceptor;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import logging.LogLevel;
import logging.Logger;
import report.RealPushStatistics;
import stats.PushStatistics;
import tracking.PushEventTracker;

import org.json.JSONArray;

/**
 * Implements Handler.Callback so that every message posted through getHandler, and through the
 * helpers that share that handler, is handled here on the work thread's looper, one at a time and
 * in queue order.
 */
public final class PushManager implements Handler.Callback {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference whose
     * constructor has not finished.
     */
    public static volatile PushManager instance;
    public static boolean initialized = false;

    /**
     * Assigned once in the constructor. It loads channel classes by id, holds lazily initialized
     * channels until message 4 releases them, and inits and turns on channels for message 22.
     */
    public final PushChannelProxy channelLoader;
    /**
     * Last token info seen for each channel, keyed by channel id. It is read and written only
     * inside the synchronized updateTokenInfo and clearTokenInfos, so all access holds this
     * instance's monitor.
     */
    public final SparseArray<TokenInfo> tokenInfoByChannel = new SparseArray<>();

    /**
     * Created by getHandler, which the constructor calls. Methods that read this field directly,
     * such as postTokenInfo, refreshToken and switchChannels, therefore find it set once
     * construction is done.
     */
    public volatile Handler handler;
    public LightPushManager channelSwitcher;
    public OkHttpClient httpClient;

    /**
     * Starts true, so the first notifyUpload after launch uploads even when no token has changed.
     * Message 2 sets it from the upload result.
     */
    public boolean needLaunchBind = true;
    /**
     * Holds the result of the last strategy request made by message 3. Once true,
     * notifyNeedUploadToken2 stops uploading unless the re-upload flag is set, and refreshToken
     * stops asking for the strategy again.
     */
    public boolean hasRequestStrategy = false;

    public PushStatistics statsReporter = PushStatistics.NO_OP;
    public ControllerHolder switchListener;
    public TokenHistory dedupFilter;
    public PushWakeController tokenHelper;
    /**
     * Set only when applyInitOptions runs to its end. The early return for a missing app id and
     * any caught throwable leave it false.
     */
    public boolean initDone = false;

    /**
     * Builds a JSON array string of the channel ids, from XIAO_MI's id through HONOR's id
     * inclusive and skipping APNS, whose channel class can be loaded by name. If no class loads,
     * it returns "[]". The loop relies on these ids forming a range in that order; if the start id
     * were larger than the end id, the result would also be "[]".
     */
    public static String getAvailableChannels() {
        JSONArray jsonArray = new JSONArray();
        int startId = PushChannel.XIAO_MI.getPushChannelId();
        int endId = PushChannel.HONOR.getPushChannelId();
        for (int i = startId; i <= endId; i++) {
            if (i == PushChannel.APNS.getPushChannelId()) {
            } else {
                String classpath = "com.renvozo.library.bradeza.PushChannel" + i;
                try {
                    // Class.forName also initializes the class. Catching Throwable covers linkage
                    // and initializer errors as well as a missing class, so one broken channel
                    // never stops the scan.
                    Class.forName(classpath);
                    jsonArray.put(i);
                } catch (Throwable throwable) {
                    PushSender.getLogger().warn("can't find " + classpath);
                }
            }
        }
        return jsonArray.toString();
    }

    /**
     * Casts ctx to Application to register the lifecycle callback, so any other Context type
     * throws ClassCastException here before any field is set.
     */
    public PushManager(Context ctx) {
        // Set first because the statistics choice below and every later helper read the global
        // context.
        PushEnv.appContext = ctx.getApplicationContext();
        ((Application) ctx).registerActivityLifecycleCallbacks(new ActivityLifecycleCallback(this));
        try {
            // The try covers the loading of RealPushStatistics. If that class cannot be loaded,
            // statsReporter stays NO_OP and the failure is only logged.
            statsReporter = PushEnv.appContext != null ? RealPushStatistics.INSTANCE : statsReporter;
        } catch (Throwable e) {
            PushSender.getLogger().info("no bradeza.action.BradezaListener");
        }
        this.channelLoader = new PushChannelProxy();
        // Calling getHandler here creates the work-thread handler and its start messages. Message
        // 15 then loads the stored light pushes two seconds later, unless message 14 with true
        // removes it first.
        this.getHandler().sendEmptyMessageDelayed(15, 2000L);
    }

    /**
     * Works only for MT_PUSH tokens and has two phases. First it records the token as an empty
     * file, named by the token reversed, under the token directory's package folder. Then it lists
     * that folder, reverses each name back and collects every token that differs from the current
     * one. If any exist, it posts them to token/clear.json. For example, token "abc" is stored as
     * file "cba", and an older file "zyx" yields "xyz" as a token to clear.
     */
    public static void handleTokenOnSdCard(TokenInfo tokenInfo) {
        if (PushEnv.appContext != null && tokenInfo != null && tokenInfo.pushChannel.getPushChannelId() == PushChannel.MT_PUSH.getPushChannelId()) {
            Context ctx = PushEnv.appContext;
            String token = tokenInfo.deviceToken;
            String sdCardRoot = null;
            if (ctx != null && !TextUtils.isEmpty(token)) {
                sdCardRoot = PushEnv.getTokenDir(ctx);
                if (sdCardRoot != null) {
                    StringBuilder path = new StringBuilder();
                    path.append(sdCardRoot).append(File.separator).append(ctx.getPackageName());
                    String tokenDir = path.toString();
                    String fileName = token;
                    // Only the file name carries the token; the file itself stays empty.
                    String fullName2 = tokenDir + File.separator + (new StringBuilder(fileName)).reverse().toString();

                    try {
                        File file = new File(tokenDir);
                        // The result of mkdirs is not checked. If the folder cannot be made,
                        // createNewFile throws and the catch below logs it.
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        File record = new File(fullName2);
                        // An existing file is left alone, so a repeated call with the same token
                        // writes nothing, and it is logged only once.
                        if (!record.exists()) {
                            boolean result = record.createNewFile();
                            PushSender.getLogger().info("writeToken2SDCard result=" + result);
                        }
                    } catch (Throwable e) {
                        PushSender.getLogger().warn("writeToken2SDCard error" + e.getClass().getName() + " " + e.getMessage());
                    }
                }
            }
            // The second phase reads the context and token again and finds the folder the same
            // way, so it lists the file just written together with any earlier ones.
            ctx = PushEnv.appContext;
            token = tokenInfo.deviceToken;
            sdCardRoot = null;
            LinkedList<String> oldTokens = null;
            String filePath;
            if (ctx != null && !TextUtils.isEmpty(token)) {
                oldTokens = new LinkedList<>();
                sdCardRoot = PushEnv.getTokenDir(ctx);
                if (sdCardRoot != null) {
                    filePath = sdCardRoot + File.separator + ctx.getPackageName();
                    try {
                        File file = new File(filePath);
                        if (file.exists()) {
                            String[] children = file.list();
                            if (children != null && children.length != 0) {
                                for (String tokenKey : children) {
                                    String reverse = (new StringBuilder(tokenKey)).reverse().toString();
                                    // The current token is skipped so that the server is never
                                    // asked to clear the token in use.
                                    if (!token.equals(reverse)) {
                                        oldTokens.add(reverse);
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        PushSender.getLogger().warn("readTokenAtSDCard error" + e.getClass().getName() + " " + e.getMessage());
                    }
                }
            }

            if (oldTokens != null && oldTokens.size() > 0) {
                // The outer test already ensures at least one old token, so this return is taken
                // only when the global context has become null in the meantime.
                if (oldTokens.size() == 0 || PushEnv.appContext == null) {
                    return;
                }

                // The channel and device_token sent come from MeituPush.getTokenInfo(), not from
                // the tokenInfo argument. If that returns null, no clear request is made.
                TokenInfo myTokenInfo = MeituPush.getTokenInfo();
                if (myTokenInfo != null) {
                    // Gson serializes the list as a JSON array of strings, which is sent as one
                    // form value.
                    String oldTokenString = (new Gson()).toJson(oldTokens);
                    HashMap<String, String> params = new HashMap<>(15);
                    params.put("channel", String.valueOf(myTokenInfo.pushChannel.getPushChannelId()));
                    params.put("device_token", myTokenInfo.deviceToken);
                    params.put("clear_device_tokens", oldTokenString);
                    // The path is appended directly to the host string, so that string must end
                    // with its own separator.
                    filePath = PushConfig.getInstance().getServerHost() + "token/clear.json";
                    RequestBody body = PushUtils.buildRequestBody(params);
                    PushSender.getLogger().info("reqTokenClear " + params);
                    Request.Builder builder = PushHeaders.newRequestBuilder();
                    builder.url(filePath);
                    builder.post(body);
                    Request request = builder.build();
                    // getInstance may build the manager if it does not exist yet. The call is
                    // queued asynchronously, and TokenClearCallback receives the same old-token
                    // list to act on once the response arrives.
                    getInstance().getHttpClient().newCall(request).enqueue(new TokenClearCallback(oldTokens));
                }
            }
        }

    }

    /**
     * Double-checked locking on the class object. It throws AndroidRuntimeException if the global
     * context was never set, and builds the single instance from that context otherwise.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    if (PushEnv.appContext == null) {
                        throw new AndroidRuntimeException("Must init BradezaConst.applicationContext when Application.onCreate() first.");
                    }
                    instance = new PushManager(PushEnv.appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Handles message 21, which notifyUpload schedules 15 seconds after combine mode is found
     * missing a token. It acts only in combine mode. If both tokens are present, it does nothing.
     * If only the main MT_PUSH token exists, it records the switch, sets single mode on that
     * channel and re-runs notifyUpload with it. With no main token it logs and returns.
     */
    public final void checkTokenTimeout() {
        int combineType = MeituPush.isCombine();
        if (combineType != 1) {
            PushSender.getLogger().warn("checkTokenTimeout return. combine=" + combineType);
        } else {
            PushConfig tokenCache = PushConfig.getInstance();
            PushChannel mtChannel = PushChannel.MT_PUSH;
            TokenInfo mtTokenInfo = tokenCache.getTokenInfo(mtChannel);
            if (mtTokenInfo == null) {
                // Falls back to a token that has arrived but not yet been uploaded.
                mtTokenInfo = PushConfig.getInstance().pendingTokenInfos.get(mtChannel.getPushChannelId());
            }

            TokenInfo manuTokenInfo = PushConfig.getInstance().getCombineTokenInfo();
            if (mtTokenInfo != null && manuTokenInfo != null) {
                PushSender.getLogger().warn("checkTokenTimeout return. token main and manu ok.");
            } else if (mtTokenInfo != null && mtTokenInfo.pushChannel != null) {
                if (mtTokenInfo.pushChannel.getPushChannelId() != mtChannel.getPushChannelId()) {
                    PushSender.getLogger().warn("checkTokenTimeout return. not mtTokenInfo, " + mtTokenInfo.pushChannel.getPushChannelId());
                } else {
                    PushEventTracker.track("Timeout_MTPush");
                    PushSender.getLogger().info("checkTokenTimeout, setCombine false, switch to single");
                    PushConfig.getInstance().setSingleChannel(mtChannel.getPushChannelId());
                    // Passing true makes notifyUpload return at once when there is no network
                    // connection.
                    this.notifyUpload(mtTokenInfo, true);
                }
            } else {
                PushSender.getLogger().warn("checkTokenTimeout return. mtTokenInfo null.");
            }
        }
    }

    public final synchronized void clearTokenInfos() {
        this.tokenInfoByChannel.clear();
    }

    /**
     * Built lazily without a lock and given the shared handler, so its own delayed messages, such
     * as 17, are handled in handleMessage.
     */
    public final PushWakeController getTokenHelper() {
        if (this.tokenHelper == null) {
            this.tokenHelper = new PushWakeController(this.getHandler());
        }

        return this.tokenHelper;
    }

    /**
     * Uses the same class-level lock as getInstance. On first creation it posts 18, which needs no
     * work, and 19, which re-posts itself every 30 seconds, so one message 19 stays pending on the
     * work looper from then on. PushEnv.getWorkThread() must provide a thread with a looper.
     */
    public final Handler getHandler() {
        if (this.handler == null) {
            synchronized (PushManager.class) {
                if (this.handler == null) {
                    this.handler = new Handler(PushEnv.getWorkThread().getLooper(), this);
                    this.handler.sendEmptyMessage(18);
                    this.handler.sendEmptyMessageDelayed(19, 30000L);
                }
            }
        }

        return this.handler;
    }

    /**
     * Built lazily without a lock. It gets an empty light-push cache, this manager's handler and
     * one ControllerHolder that is created once and reused across calls.
     */
    public final LightPushManager getChannelSwitcher() {
        if (this.channelSwitcher == null) {
            Handler handler = this.getHandler();
            if (this.switchListener == null) {
                this.switchListener = new ControllerHolder(this);
            }

            LightPushManager manager = new LightPushManager();
            manager.lightPushCache = new LinkedList<>();
            manager.handler = handler;
            manager.holder = this.switchListener;
            this.channelSwitcher = manager;
        }

        return this.channelSwitcher;
    }

    /**
     * Normally reached through message 1, where arg1 equal to 1 means debug. It returns early,
     * leaving initDone false, when the app id is empty. It compares the debug flag, flavor, app
     * language, app versionName and SDK_INT with their stored values, and any change sets the
     * re-upload flag so the next notifyUpload sends the tokens again. For example, an update from
     * versionName "1.0" to "1.1" sets the flag and stores "1.1".
     */
    public final void applyInitOptions(InitOptions options, boolean isDebug) {
        try {
            // The -1 values mean "not given". The log line below prints the hour window only when
            // both hours were replaced.
            int silent = -1;
            int startHour = -1;
            int endHour = -1;
            if (TextUtils.isEmpty(PushSender.getAppId(PushEnv.appContext))) {
                PushSender.getLogger().warn("BradezaAppId is null");
                return;
            }

            if (PushEnv.appContext != null) {
                PushConfig pushConfig = PushConfig.getInstance();
                // A change in either direction, from debug to release or back, forces a re-upload.
                if (isDebug != pushConfig.isDebug()) {
                    PushConfig.getInstance().setReuploadFlag(true);
                }

                PreferenceStore.putBoolean(PushEnv.appContext, "MTPushInnerConfig", "key_debug", isDebug);
                PushConfig pushCache;
                String flavor;
                if (options != null) {
                    if (options.getShowLog()) {
                        Logger logger = PushSender.getLogger();
                        if (logger != null) {
                            logger.level = LogLevel.ALL;
                        }
                    } else {
                        Logger logger = PushSender.getLogger();
                        if (logger != null) {
                            logger.level = null;
                        }
                    }

                    PreferenceStore.putBoolean(PushEnv.appContext, "MTPushInnerConfig", "key_show_log", options.getShowLog());
                    if (!TextUtils.isEmpty(options.getFlavor())) {
                        pushCache = PushConfig.getInstance();
                        flavor = options.getFlavor();
                        String lastFlavor = PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_flavor");
                        if (!TextUtils.isEmpty(flavor) && !lastFlavor.equals(flavor)) {
                            pushCache.setReuploadFlag(true);
                            PreferenceStore.putString(PushEnv.appContext, "MTPushInnerConfig", "key_flavor", flavor);
                        }
                    }

                    // A uid of 0 is treated as unset and leaves the stored uid alone.
                    if (options.getUid() != 0L) {
                        PushConfig.getInstance().setUid(options.getUid());
                    }

                    flavor = options.getGID();
                    if (!TextUtils.isEmpty(flavor)) {
                        PushConfig.getInstance().setGid(flavor);
                    }

                    if (!TextUtils.isEmpty(options.getCountry())) {
                        PushConfig.getInstance().setCountry(options.getCountry());
                    }

                    if (!TextUtils.isEmpty(options.getAppLang())) {
                        pushCache = PushConfig.getInstance();
                        flavor = options.getAppLang();
                        String lastLang = PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_app_lang");
                        if (!lastLang.equals(flavor)) {
                            pushCache.setReuploadFlag(true);
                            PreferenceStore.putString(PushEnv.appContext, "MTPushInnerConfig", "key_app_lang", flavor);
                        }
                    }

                    startHour = options.getStartHour();
                    endHour = options.getEndHour();
                    // Both hours are stored only when 0 <= start < end < 48. For example, 22 and
                    // 30 are accepted, while 22 and 6 are rejected and logged, which leaves any
                    // earlier stored window in place.
                    if (startHour >= 0 && startHour < endHour && endHour < 48) {
                        PreferenceStore.putInt(PushEnv.appContext, startHour, "MTPushInnerConfig", "key_start_hour");
                        PreferenceStore.putInt(PushEnv.appContext, endHour, "MTPushInnerConfig", "key_end_hour");
                    } else {
                        PushSender.getLogger().info("invalid params, startHour=" + startHour + " endHour=" + endHour);
                    }

                    silent = PushUtils.getNotificationSwitch(PushEnv.appContext);
                    PushConfig.getInstance().setSilent(silent);
                    PreferenceStore.putBoolean(PushEnv.appContext, "MTPushInnerConfig", "key_use_http_sig_push", options.isUseHttpSig());
                    PreferenceStore.putBoolean(PushEnv.appContext, "MTPushInnerConfig", "key_use_jpush", options.isUseJPush());
                    PreferenceStore.putBoolean(PushEnv.appContext, "MTPushInnerConfig", "key_notification_permission", options.isAppAllowSelfWake());
                    // The listed channels are registered for lazy init, and each one is started
                    // only when message 4 releases it.
                    this.channelLoader.addLazyChannels(options.getLazyInitList());
                }

                String channels = getAvailableChannels();
                PreferenceStore.putString(PushEnv.appContext, "MTPushInnerConfig", "key_channel_array", channels);
                PushSender.getLogger().info("Client Channel Array:" + channels + " SDK=" + "2.7.2" + (isDebug ? "(debug) " : " ") + (startHour != -1 && endHour != -1 ? startHour + ":" + endHour + " " : " ") + PushEnv.appContext.getPackageName() + "=" + android.os.Process.myPid());
                pushCache = PushConfig.getInstance();
                Context ctx = PushEnv.appContext;
                PackageInfo packageInfo = null;
                try {
                    packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                } catch (Exception e) {
                    PushSender.getLogger().exception(e);
                }
                // If the package lookup failed, versionName is empty and the version check below
                // is skipped.
                flavor = packageInfo != null ? packageInfo.versionName : "";
                String lastVersion = PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_version");
                if (!TextUtils.isEmpty(flavor) && !lastVersion.equals(flavor)) {
                    pushCache.setReuploadFlag(true);
                    PreferenceStore.putString(PushEnv.appContext, "MTPushInnerConfig", "key_version", flavor);
                }

                pushCache = PushConfig.getInstance();
                flavor = Integer.toString(Build.VERSION.SDK_INT);
                lastVersion = PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_os_version");
                if (!TextUtils.isEmpty(flavor) && !lastVersion.equals(flavor)) {
                    pushCache.setReuploadFlag(true);
                    PreferenceStore.putString(PushEnv.appContext, "MTPushInnerConfig", "key_os_version", flavor);
                }

                // Message 3 requests the strategy. If the request succeeds, handleMessage goes on
                // to notifyNeedUploadToken2.
                this.handler.sendEmptyMessage(3);
                PushWakeController pushHelper = this.getTokenHelper();
                // When no source package is known yet, message 17 is queued on the same handler to
                // run doSelfWakeCount ten seconds later.
                if (TextUtils.isEmpty(pushHelper.validSourcePkg)) {
                    pushHelper.handler.sendEmptyMessageDelayed(17, 10000L);
                }
            }

            this.initDone = true;
        } catch (Throwable throwable) {
            // In test mode the failure is rethrown instead of only logged.
            if (MeituPush.isOpenTest) {
                throw throwable;
            }

            PushSender.getLogger().error("MeituPush init failed", throwable);
        }

    }

    /**
     * Dispatches each message code to its action and always returns true. A throwable from any
     * case is logged, and it is rethrown only when PushConfig reports debug, which then propagates
     * out of the work looper.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        try {
            Pair channelPair;
            PushInfo pushInfo;
            PushChannel pushChannel;
            switch (msg.what) {
                case 1:
                    if (msg.obj instanceof InitOptions) {
                        this.applyInitOptions((InitOptions) msg.obj, msg.arg1 == 1);
                    }
                    break;
                // obj is the Pair(main, manufacturer) built by uploadToken, and the manufacturer
                // part may be null.
                case 2:
                    channelPair = (Pair) msg.obj;
                    TokenInfo tokenInfoMain = (TokenInfo) channelPair.first;
                    TokenInfo tokenInfoManu = (TokenInfo) channelPair.second;
                    boolean isDiff;
                    if (tokenInfoMain != null && tokenInfoManu != null) {
                        isDiff = PushUtils.uploadTokens(tokenInfoMain, tokenInfoManu);
                        // needLaunchBind is cleared when the upload succeeds.
                        // With only a main token, it is cleared when that token is valid. With
                        // both tokens null it is left as is.
                        this.needLaunchBind = !isDiff;
                    } else if (tokenInfoMain != null) {
                        this.needLaunchBind = !PushUtils.uploadToken(tokenInfoMain);
                    }
                    break;
                case 3:
                    this.hasRequestStrategy = PushUtils.requestStrategy();
                    // The strategy names the channels; those without a token are turned on now.
                    if (this.hasRequestStrategy) {
                        this.notifyNeedUploadToken2(false);
                    }
                    break;
                // Releases the lazily deferred init of the channel in obj.
                case 4:
                    PushChannel channel = (PushChannel) msg.obj;
                    this.channelLoader.releaseLazyInit(channel);
                    break;
                // Sets up logging before reporting a click. obj is Pair(PushInfo, PushChannel),
                // and the statistics report uses the channel's enum name and the push id.
                case 5:
                    PushSender.initLogging(PushEnv.appContext);
                    channelPair = (Pair) msg.obj;
                    pushInfo = (PushInfo) channelPair.first;
                    pushChannel = (PushChannel) channelPair.second;
                    PushUtils.reportPushClicked(pushInfo, pushChannel);
                    this.statsReporter.report(pushChannel.name(), pushInfo.id);
                    break;
                case 6:
                    pushInfo = (PushInfo) msg.obj;
                    PushUtils.reportMessageReceived(pushInfo);
                    break;
                // Messages 7 and 8 are posted back to back by refreshToken, so the cached tokens
                // are uploaded before the pending ones are cleared.
                case 7:
                    PushUtils.uploadTokenCache();
                    break;
                case 8:
                    PushUtils.clearPending();
                    break;
                case 9:
                    channelPair = (Pair) msg.obj;
                    this.getChannelSwitcher().cacheLightPush(channelPair);
                    break;
                // arg1 carries the channel id and obj is turned into the string handed to
                // showLightPush.
                case 10:
                    String jsString = msg.obj.toString();
                    int channelId = msg.arg1;
                    this.getChannelSwitcher().showLightPush(channelId, jsString);
                    break;
                // The switcher's handler is this manager's handler. When ready, it removes the
                // constructor's pending message 15 and the stored light pushes if that load has
                // not happened yet. When not ready, the cached light pushes are sent.
                case 14:
                    boolean isReady = (Boolean) msg.obj;
                    LightPushManager topPusher = this.getChannelSwitcher();
                    Handler myHandler = topPusher.handler;
                    if (isReady) {
                        if (myHandler.hasMessages(15)) {
                            myHandler.removeMessages(15);
                            PreferenceStore.remove(PushEnv.appContext, "MTPushInnerConfig", "key_light_push");
                            PushSender.getLogger().info("remove MSG_BRING_BACK_2_LIFE and clearLightPush...");
                        }
                    } else {
                        topPusher.sendLightPushCache();
                    }
                    break;
                case 15:
                    this.getChannelSwitcher().loadLightPushCache();
                    break;
                case 16:
                    String data = msg.obj.toString();
                    PushUtils.reportWakeSource(data);
                    break;
                case 17:
                    this.getTokenHelper().doSelfWakeCount();
                    break;
                // First message posted when the handler is created; it needs no work.
                case 18:
                    break;
                // Re-posts itself, keeping one message 19 pending every 30 seconds.
                case 19:
                    this.handler.sendEmptyMessageDelayed(19, 30000L);
                    break;
                case 20:
                    if (msg.obj instanceof TokenInfo) {
                        TokenInfo tokenInfo = (TokenInfo) msg.obj;
                        handleTokenOnSdCard(tokenInfo);
                    }
                    break;
                case 21:
                    this.checkTokenTimeout();
                    break;
                // obj is the array chosen by switchChannels. Channels are initialized before they
                // are turned on, and a failure in either step is logged here instead of reaching
                // the outer catch.
                case 22:
                    PushChannel[] channels = (PushChannel[]) msg.obj;
                    PushChannelProxy channelBaseAdapter = this.channelLoader;
                    if (channelBaseAdapter != null) {
                        try {
                            channelBaseAdapter.initChannels(channels);
                            channelBaseAdapter.turnOnChannels(channels);
                        } catch (Exception e) {
                            PushSender.getLogger().exception(e);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            PushSender.getLogger().error("all handleMessage catch throwable", e);
            if (PushConfig.getInstance().isDebug()) {
                throw e;
            }
        }

        return true;
    }

    /**
     * Reports an empty or null token as a duplicate (true) without recording it. Otherwise the
     * answer comes from the history, which is created on first use under this instance's monitor.
     */
    public final synchronized boolean filterDuplicate(String deviceToken) {
        if (TextUtils.isEmpty(deviceToken)) {
            return true;
        }

        if (this.dedupFilter == null) {
            TokenHistory tokenHistory = new TokenHistory();
            tokenHistory.history = new LinkedList<>();
            this.dedupFilter = tokenHistory;
        }

        return this.dedupFilter.addToken(deviceToken);
    }

    /**
     * Returns false for null and leaves the cache unchanged. Otherwise the new info replaces the
     * cached one for its channel only when TokenInfo.isDiff reports a difference, and that result
     * is returned. pushChannel must be non-null.
     */
    public final synchronized boolean updateTokenInfo(TokenInfo curTokenInfo) {
        if (curTokenInfo == null) {
            return false;
        } else {
            int id = curTokenInfo.pushChannel.getPushChannelId();
            TokenInfo oldTokenInfo = this.tokenInfoByChannel.get(id);
            boolean isDiff = TokenInfo.isDiff(oldTokenInfo, curTokenInfo);
            if (isDiff) {
                this.tokenInfoByChannel.put(id, curTokenInfo);
            }

            return isDiff;
        }
    }

    /**
     * Only MT_PUSH tokens are passed on to message 20, which writes them to the token folder.
     * tokenInfo must not be null, since its channel is read without a check.
     */
    public final void postTokenInfo(TokenInfo tokenInfo) {
        if (PushEnv.appContext != null && tokenInfo.pushChannel.getPushChannelId() == PushChannel.MT_PUSH.getPushChannelId()) {
            Message msg = this.handler.obtainMessage(20, tokenInfo);
            this.handler.sendMessage(msg);
        }

    }

    /**
     * Reports a received message only when a current token exists. A null pushInfo or an id of "0"
     * is ignored silently.
     */
    public final void notifyMessageReceived(PushInfo pushInfo) {
        TokenInfo tokenInfo = MeituPush.getTokenInfo();
        if (tokenInfo == null) {
            PushSender.getLogger().warn("notifyMsgReceived deviceToken is null");
        } else if (pushInfo != null && !"0".equals(pushInfo.id)) {
            Message msg = Message.obtain();
            msg.what = 6;
            msg.obj = pushInfo;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Has three outcomes. If tokens are not ready, it switches to PushConfig's channels with no
     * delay. If the strategy has been fetched and the re-upload flag is clear, it does nothing.
     * Otherwise it records the current language, setting the flag when it changed, and runs
     * notifyUpload with no new token. For example, a stored key_lang of "en_US", no app language
     * and a system default of "fr_FR" set the flag and store "fr_FR".
     */
    public final void notifyNeedUploadToken2(boolean immediately) {
        PushConfig pushCache = PushConfig.getInstance();
        if (!pushCache.isTokenReady()) {
            PushSender.getLogger().warn("notifyNeedUploadToken() goto turnOnPush. isTokenReady false.");
            PushChannel[] availableChannels = PushConfig.getChannels();
            this.switchChannels(availableChannels, 0L);
        } else if (!PreferenceStore.getBoolean(PushEnv.appContext, "MTPushInnerConfig", "key_reupload_flag", false) && this.hasRequestStrategy) {
            PushSender.getLogger().warn("notifyNeedUploadToken return. hasRequestStrategy true.");
        } else {
            Context ctx = PushEnv.appContext;
            pushCache = PushConfig.getInstance();
            String lastLocale = PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_app_lang");
            if (TextUtils.isEmpty(lastLocale)) {
                Locale currLocale = ctx.getResources().getConfiguration().locale;
                lastLocale = Locale.getDefault().toString();
            }

            String lastLang = PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_lang");
            if (!TextUtils.isEmpty(lastLocale) && !lastLang.equals(lastLocale)) {
                pushCache.setReuploadFlag(true);
                PreferenceStore.putString(PushEnv.appContext, "MTPushInnerConfig", "key_lang", lastLocale);
            }

            // With no new token, notifyUpload relies only on cached and pending tokens, the
            // re-upload flag and needLaunchBind.
            this.notifyUpload((TokenInfo) null, immediately);
        }
    }

    /**
     * While the combine type is unknown (-1) and no strategy has been fetched, it asks for the
     * strategy, and message 3 then calls notifyNeedUploadToken2. Otherwise it calls that method
     * directly. Messages 7 and 8 are always queued after this, so they run after message 3 on the
     * same looper.
     */
    public final void refreshToken() {
        PushConfig pushCache = PushConfig.getInstance();
        if (pushCache.getCombineType() == -1 && !this.hasRequestStrategy) {
            this.handler.sendEmptyMessage(3);
        } else {
            this.notifyNeedUploadToken2(false);
        }

        this.handler.sendEmptyMessage(7);
        this.handler.sendEmptyMessage(8);
    }

    /**
     * Both updateTokenInfo calls are separate statements, so both channel caches are updated even
     * when the first call already reports a change.
     */
    public final void uploadToken(TokenInfo reqTokenInfoMain, TokenInfo reqTokenInfoManu) {
        boolean diffTokenInfoMain = this.updateTokenInfo(reqTokenInfoMain);
        boolean diffTokenInfoManu = this.updateTokenInfo(reqTokenInfoManu);
        // Message 2 is sent only when at least one channel's cached token was replaced. Passing
        // null for the manufacturer token counts as unchanged.
        // A set re-upload flag (a changed uid, language or notification switch) sends the same
        // tokens again.
        boolean isNotify = diffTokenInfoMain || diffTokenInfoManu
                || PreferenceStore.getBoolean(PushEnv.appContext, "MTPushInnerConfig", "key_reupload_flag", false);
        PushSender.getLogger().info("notifyUploadToken=" + isNotify + ", main=" + diffTokenInfoMain + " manu=" + diffTokenInfoManu);
        if (isNotify) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = new Pair<>(reqTokenInfoMain, reqTokenInfoManu);
            this.handler.sendMessage(msg);
        }

    }

    /**
     * Works out which tokens to upload. When immediately is true and there is no network it
     * returns; it also returns while the combine type is -1. A manufacturer token is first stored
     * as pending, and it can turn single mode into combine mode. In combine mode both tokens must
     * be present, or message 21 is scheduled as a timeout. Single mode uses only the token passed
     * in or the cached single token.
     */
    public final void notifyUpload(TokenInfo reqTokenInfoManu, boolean immediately) {
        boolean hasNetwork = true;
        if (immediately && !PushSender.isNetworkConnected(PushEnv.appContext)) {
            hasNetwork = false;
        }
        if (!hasNetwork) return;

        int combineType = MeituPush.isCombine();
        if (combineType == -1) return;

        // Cache pending token info
        PushConfig pushCache = PushConfig.getInstance();
        synchronized (pushCache) {
            // A token is kept as pending only when it has a channel, a non-empty token and a valid
            // channel id. This is done under PushConfig's monitor.
            if (reqTokenInfoManu != null && reqTokenInfoManu.pushChannel != null && !TextUtils.isEmpty(reqTokenInfoManu.deviceToken)) {
                int pendingChannelId = reqTokenInfoManu.pushChannel.getPushChannelId();
                if (PushChannel.isValid(pendingChannelId)) {
                    PushSender.getLogger().info("setPendingTokenInfo " + reqTokenInfoManu.pushChannel.name());
                    pushCache.pendingTokenInfos.put(pendingChannelId, reqTokenInfoManu);
                }
            }
        }

        // Switch single -> combine if manufacturer token arrives
        if (combineType == 0 && PushChannel.isManufacturer(reqTokenInfoManu)) {
            TokenInfo mainTokenInfo = pushCache.getTokenInfo(PushChannel.MT_PUSH);
            if (mainTokenInfo == null) {
                mainTokenInfo = PushConfig.getInstance().pendingTokenInfos.get(PushChannel.MT_PUSH.getPushChannelId());
            }
            if (PushChannel.isMeitu(mainTokenInfo)) {
                PushConfig.getInstance().setCombineChannel(reqTokenInfoManu.pushChannel.getPushChannelId());
                PushSender.getLogger().info("switch single meitu to combine. notify is manu.");
                combineType = 1;
            }
        }

        // Read before the branches. A detected change below sets both the stored flag and this
        // local copy, so the upload decision sees the change at once.
        boolean isReupload = PreferenceStore.getBoolean(PushEnv.appContext, "MTPushInnerConfig", "key_reupload_flag", false);

        if (combineType == 1) {
            // Combine mode: need both main and manufacturer tokens
            TokenInfo cachedMain = pushCache.getTokenInfo(PushChannel.MT_PUSH);
            TokenInfo cachedCombine = pushCache.getCombineTokenInfo();
            TokenInfo pendingMain = PushConfig.getInstance().pendingTokenInfos.get(PushChannel.MT_PUSH.getPushChannelId());
            TokenInfo pendingCombine = PushConfig.getInstance().pendingTokenInfos.get(pushCache.getCombineChannel());

            // No pending token (e.g. a re-upload for a changed setting) leaves the cached one.
            boolean mainChanged = pendingMain != null && TokenInfo.isDiff(cachedMain, pendingMain);
            boolean combineChanged = pendingCombine != null && TokenInfo.isDiff(cachedCombine, pendingCombine);

            TokenInfo finalMain = mainChanged ? pendingMain : cachedMain;
            TokenInfo finalCombine = combineChanged ? pendingCombine : cachedCombine;

            if (finalCombine == null || finalMain == null) {
                // Each call that finds a token missing queues another message 21, because
                // sendEmptyMessageDelayed does not merge them. Only a call with both tokens
                // present removes them all.
                this.getHandler().sendEmptyMessageDelayed(21, 15000L);
                PushSender.getLogger().warn("setAlarmForTimeout, return");
                return;
            }

            if (!PushChannel.isManufacturer(finalCombine)) {
                PushSender.getLogger().warn("notifyUploadToken return. reqTokenInfoManu is NOT manu. " + finalCombine);
                return;
            }

            this.getHandler().removeMessages(21);
            PushSender.getLogger().info("notifyUploadToken cancelAlarmForTimeout");

            boolean hasChange = mainChanged || combineChanged;
            if (hasChange) {
                PushConfig cache = PushConfig.getInstance();
                // Setting the stored flag also ensures that uploadToken posts message 2, since its
                // check reads that flag even when its own cache sees no difference.
                cache.setReuploadFlag(true);
                isReupload = true;
            }

            // For example, when the tokens match what was cached, the flag is clear and
            // needLaunchBind is false, nothing is uploaded.
            boolean shouldUpload = hasChange || isReupload || this.needLaunchBind;
            PushSender.getLogger().info("notifyUploadToken combine:" + shouldUpload + ", isReupload=" + isReupload + " isDiff=" + hasChange + " diffMain=" + mainChanged + " diffManu=" + combineChanged + " needLaunchBind=" + this.needLaunchBind);
            if (shouldUpload) {
                this.uploadToken(finalMain, finalCombine);
            }
        } else if (combineType == 0) {
            // Single mode: only need the token from this callback
            TokenInfo cachedSingle = PushConfig.getInstance().getSingleTokenInfo();
            boolean singleChanged = reqTokenInfoManu != null && TokenInfo.isDiff(cachedSingle, reqTokenInfoManu);

            if (singleChanged) {
                PushConfig.getInstance().setReuploadFlag(true);
                isReupload = true;
            }

            // A null token passed in, or one equal to the cached single token, leaves the cached
            // token to be uploaded. That cached token may itself be null.
            TokenInfo finalToken = singleChanged ? reqTokenInfoManu : cachedSingle;
            boolean shouldUpload = singleChanged || isReupload || this.needLaunchBind;
            PushSender.getLogger().info("notifyUploadToken single:" + shouldUpload + ", isReupload=" + isReupload + " isDiff=" + singleChanged + " needLaunchBind=" + this.needLaunchBind);
            if (shouldUpload) {
                this.uploadToken(finalToken, null);
            }
        }
    }

    /**
     * Built once and also stored in PushSender.client. It uses 10-second connect, read and write
     * timeouts, retries on connection failure, and two interceptors added in order, so on each
     * request OkHttp runs the header interceptor before the signature interceptor.
     */
    public final OkHttpClient getHttpClient() {
        if (this.httpClient == null) {
            HeaderInterceptor interceptor1 = new HeaderInterceptor();
            SignatureInterceptor interceptor2 = new SignatureInterceptor();
            Interceptor[] interceptorArr = new Interceptor[]{interceptor1, interceptor2};
            synchronized (PushSender.class) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                long timeout = 10;
                TimeUnit unit = TimeUnit.SECONDS;
                builder.connectTimeout(timeout, unit);
                builder.readTimeout(timeout, unit);
                builder.writeTimeout(timeout, unit);
                builder.retryOnConnectionFailure(true);
                for (Interceptor interceptor : interceptorArr) {
                    builder.addInterceptor(interceptor);
                }
                PushSender.client = builder.build();
            }
            this.httpClient = PushSender.client;
        }

        return this.httpClient;
    }

    /**
     * Accepts one channel, for single mode, or two, which must be MT_PUSH plus one other channel
     * for combine mode. Any other length, a null entry, a missing MT_PUSH or two MT_PUSH entries
     * make it log and return. Every listed channel not being kept is turned off at once by
     * reflection, and message 22 turns the kept ones on after the delay. For example, [MT_PUSH,
     * HUA_WEI] turns off the other seven channels and later enables both kept ones.
     */
    public final void switchChannels(PushChannel[] arrChannel, long delay) {
        if (arrChannel != null && arrChannel.length != 0) {
            int i = 0;
            PushChannel manuChannel = null;
            PushChannel mtChannel = null;
            if (arrChannel.length == 1) {
                // A single entry is taken as the channel to keep without checking that it is
                // MT_PUSH.
                mtChannel = arrChannel[0];
            } else {
                if (arrChannel.length != 2) {
                    PushSender.getLogger().warn("PushChannel.length > 2, return.");
                    return;
                }

                for (i = 0; i < arrChannel.length; i++) {
                    PushChannel channel = arrChannel[i];
                    if (channel == null) {
                        PushSender.getLogger().warn("channel is null.continue.i=" + i);
                    } else if (channel.getPushChannelId() == PushChannel.MT_PUSH.getPushChannelId()) {
                        mtChannel = channel;
                    } else {
                        manuChannel = channel;
                    }
                }

                if (mtChannel == null) {
                    PushSender.getLogger().warn("arrChannel.length=2 but no MT_PUSH,return.");
                    return;
                }

                if (manuChannel == null) {
                    PushSender.getLogger().warn("arrChannel.length=2 but both are MT_PUSH,return.");
                    return;
                }
            }

            PushChannel[] enableChannelArr;
            if (manuChannel == null) {
                TokenInfo pi = MeituPush.getTokenInfo();
                PushChannel fromChannel = pi != null ? pi.pushChannel : PushChannel.NONE;
                enableChannelArr = new PushChannel[]{mtChannel};
                PushSender.getLogger().info("switch single, switch channel from " + fromChannel + " to channel " + mtChannel);
            } else {
                PushSender.getLogger().info("switch combine, channel[" + manuChannel.name() + ",MT_PUSH]");
                enableChannelArr = new PushChannel[]{mtChannel, manuChannel};
            }

            int mtId;
            int manuId;
            if (manuChannel == null) {
                // In single mode the NONE id stands in for the manufacturer, so the loop below
                // keeps only the one channel given.
                manuId = PushChannel.NONE.getPushChannelId();
            } else {
                manuId = manuChannel.getPushChannelId();
            }

            mtId = mtChannel.getPushChannelId();
            int[] disabledChannelIds = new int[]{PushChannel.GE_TUI.getPushChannelId(), PushChannel.XIAO_MI.getPushChannelId(), PushChannel.FCM.getPushChannelId(), PushChannel.MT_PUSH.getPushChannelId(), PushChannel.HUA_WEI.getPushChannelId(), PushChannel.MEI_ZU.getPushChannelId(), PushChannel.OPPO.getPushChannelId(), PushChannel.VIVO.getPushChannelId(), PushChannel.HONOR.getPushChannelId()};

            for (i = 0; i < disabledChannelIds.length; i++) {
                int channelId = disabledChannelIds[i];
                // A channel whose class cannot be loaded is skipped instead of turned off.
                if (channelId != PushChannel.NONE.getPushChannelId() && channelId != mtId && channelId != manuId) {
                    Class<?> pushClass = null;
                    if (this.channelLoader != null) {
                        pushClass = this.channelLoader.loadChannelClass(channelId);
                    }

                    if (pushClass != null) {
                        PushChannelProxy.reflectTurnOff(pushClass);
                    }
                }
            }

            Message msg = Message.obtain();
            msg.what = 22;
            msg.obj = enableChannelArr;
            // The off steps above run right away on the caller's thread, while turning channels on
            // waits for the delay on the work looper.
            this.handler.sendMessageDelayed(msg, delay);
        } else {
            PushSender.getLogger().warn("No PushChannel to switch");
        }
    }
}
