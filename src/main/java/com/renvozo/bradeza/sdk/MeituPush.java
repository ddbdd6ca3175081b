/*
 * Static facade for the push SDK. Most calls store a value in PushConfig or PreferenceStore and,
 * once PushManager reports initDone, post a numbered message to PushManager's handler so the work
 * runs there. Before init, the bind and unbind calls only store values. Overloads that take a
 * Context first store its application context in PushEnv.appContext, and the context-free forms
 * read that shared field. initAsync posts the init message; the static fields below keep its
 * throttling state, the notification icon and options copied from InitOptions.
 */
package com.renvozo.bradeza.sdk;

import logging.Logger;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Pair;

import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.bradeza.sdk.info.TokenInfo;

import app.push.PushEnv;
import app.push.PreferenceStore;
import app.push.PushChannelProxy;
import app.push.PushConfig;
import app.push.PushInnerReceiver;
import app.push.PushManager;
import app.push.PushSender;
import app.push.PushUtils;

/**
 * 推送SDK的对外入口
 */
public class MeituPush {

  /**
   * Minimum gap in milliseconds between two initAsync calls that both post an init message.
   */
  public static final int MIN_CALL_DELAY_TIME = 2000;
  /**
   * Wall-clock time of the last initAsync call that posted a message; starting at 0 lets the first
   * call through.
   */
  public static long lastCallTime = 0;

  //设置通知栏的图标
  public static int smallIcon = 0;

  /**
   * Copied from InitOptions on every initAsync call, including throttled ones.
   */
  public static boolean isAllowBrandTokenOnReceiveTokenAtCombinMode = false;


  public static boolean isOpenTest = false;

  /**
   * Elapsed real time when this class was first initialised, on the same clock as initRealTime, so
   * the two can be compared.
   */
  public static long firstRealTime = SystemClock.elapsedRealtime();
  /**
   * Stays 0 until the first initAsync call, which sets it; later calls leave it unchanged.
   */
  public static long initRealTime = 0L;

  /**
   * 更新语言
   */
  public static void bindAppLang(String lang) {
    PushConfig config = PushConfig.getInstance();
    // Only a changed language is persisted and sets the reupload flag; repeating the stored value
    // skips both.
    if (!PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_app_lang")
        .equals(lang)) {
      config.setReuploadFlag(true);
      PreferenceStore.putString(PushEnv.appContext, "MTPushInnerConfig", "key_app_lang", lang);
    }

    // This check runs on every call, even when the language did not change, so an initialised
    // manager is always asked to upload.
    if (PushManager.getInstance().initDone) {
      PushManager.getInstance().notifyNeedUploadToken2(true);
    }
  }

  /**
   * Like every Context overload in this class, this replaces the shared application context first,
   * because the no-context form reads PushEnv.appContext.
   */
  public static void bindAppLang(Context context, String lang) {
    PushEnv.appContext = context.getApplicationContext();
    bindAppLang(lang);
  }

  /**
   * 更新国家地区
   */
  public static void bindCountry(String country) {
    // No comparison with the old value is made, so every call on an initialised manager requests a
    // token upload.
    PushConfig.getInstance().setCountry(country);

    if (PushManager.getInstance().initDone) {
      PushManager.getInstance().notifyNeedUploadToken2(true);
    }
  }

  public static void bindCountry(Context context, String country) {
    PushEnv.appContext = context.getApplicationContext();
    bindCountry(country);
  }

  /**
   * 设置当前用户ID
   */
  public static void bindUid(long uid) {
    // Delegates with reBind false, so the rebind flag is not set.
    bindUid(uid, false);
  }

  public static void bindUid(Context context, long uid) {
    PushEnv.appContext = context.getApplicationContext();
    bindUid(uid);
  }

  /**
   * 设置当前用户ID
   *
   * @param reBind 若已经绑定过，此出可以指定是否重新绑定
   */
  public static void bindUid(long uid, boolean reBind) {
    PushConfig.getInstance().setUid(uid);

    // The flag is only ever set here; passing false leaves an earlier true in place.
    if (reBind) {
      PushConfig.getInstance().setReBindAliasFlag(true);
    }

    // bindGID posts the same message 7, and both unbind calls post message 8, so uid and gid
    // changes share the same handler paths.
    if (PushManager.getInstance().initDone) {
      PushManager.getInstance().handler.
          sendEmptyMessage(7);
    }
  }

  public static void bindUid(Context context, long uid, boolean reBind) {
    PushEnv.appContext = context.getApplicationContext();
    bindUid(uid, reBind);
  }

  /**
   * 删除当前用户ID
   */
  public static void unbindUid() {
    PushConfig.getInstance().setUid(0);

    if (PushManager.getInstance().initDone) {
      PushManager.getInstance().handler.
          sendEmptyMessage(8);
    }
  }

  public static void unbindUid(Context context) {
    PushEnv.appContext = context.getApplicationContext();
    unbindUid();
  }

  /**
   * 更新设备组
   */
  public static void bindGID(String gid) {
    PushConfig.getInstance().setGid(gid);

    if (PushManager.getInstance().initDone) {
      PushManager.getInstance().handler.
          sendEmptyMessage(7);
    }
  }

  public static void bindGID(Context context, String gid) {
    PushEnv.appContext = context.getApplicationContext();
    bindGID(gid);
  }

  /**
   * 解绑设备组
   */
  public static void unbindGID() {
    // The uid is cleared with 0, but the gid is cleared with null.
    PushConfig.getInstance().setGid(null);

    if (PushManager.getInstance().initDone) {
      PushManager.getInstance().handler.
          sendEmptyMessage(8);
    }
  }

  public static void unbindGID(Context context) {
    PushEnv.appContext = context.getApplicationContext();
    unbindGID();
  }

  /**
   * 获取绑定的uid
   */
  public static long getUid() {
    return PushConfig.getUid();
  }

  public static long getUid(Context context) {
    PushEnv.appContext = context.getApplicationContext();
    return getUid();
  }

  @Deprecated(forRemoval = true)
  public static void turnOffPush() {
    // An empty array makes the array overload fall back to every configured channel.
    turnOffPush(new PushChannel[0]);
  }

  @Deprecated(forRemoval = true)
  public static void turnOffPush(Context context) {
    PushEnv.appContext = context.getApplicationContext();
    turnOffPush();
  }

  /**
   * 关闭推送通道，未指定通道时关闭所有已配置的通道
   */
  @Deprecated(forRemoval = true)
  public static void turnOffPush(PushChannel[] pcArray) {
    // A null or empty argument means all channels from PushConfig; if that is also null, nothing
    // happens.
    if (pcArray == null || pcArray.length == 0) {
      pcArray = PushConfig.getChannels();
    }
    if (pcArray != null) {
      PushManager manager = PushManager.getInstance();
      try {
        // Each channel's class is loaded through the proxy and turned off by reflection. Null
        // entries and classes that fail to load are skipped, and the first exception ends the loop
        // after it is logged.
        PushChannelProxy proxy = manager.channelLoader;
        if (proxy != null) {
          for (PushChannel channel : pcArray) {
            if (channel != null) {
              Class<?> channelClass = proxy.loadChannelClass(channel.getPushChannelId());
              if (channelClass != null) {
                PushChannelProxy.reflectTurnOff(channelClass);
              }
            }
          }
        }
      } catch (Exception e) {
        PushSender.getLogger().logThrowable(e);
      }
    }
  }

  @Deprecated(forRemoval = true)
  public static void turnOffPush(Context context, PushChannel[] pcArray) {
    PushEnv.appContext = context.getApplicationContext();
    turnOffPush(pcArray);
  }

  /**
   * 恢复推送通道
   */
  @Deprecated(forRemoval = true)
  public static void turnOnPush() {
    // The channels are posted as message 22 with zero delay rather than turned on inline, and no
    // initDone check is made. Nothing is sent when no channels are configured.
    PushChannel[] pcArray = PushConfig.getChannels();
    if (pcArray != null) {
      PushManager manager = PushManager.getInstance();
      Message message = Message.obtain();
      message.what = 22;
      message.obj = pcArray;
      manager.handler.sendMessageDelayed(message, 0L);
    }
  }

  public static void turnOnPush(Context context) {
    PushEnv.appContext = context.getApplicationContext();
    turnOnPush();
  }

  /**
   * 获取主要通道的设备token
   */
  public static String getCID() {
    // Returns an empty string, not null, when there is no primary channel or no token info for it.
    TokenInfo t = getTokenInfo();
    if (t == null) {
      return "";
    }
    return t.deviceToken;
  }

  public static String getCID(Context context) {
    PushEnv.appContext = context.getApplicationContext();
    return getCID();
  }

  /**
   * 获取绑定的主要通道
   * 返回的是配置中的第1个通道
   */
  public static PushChannel getPushChannel() {
    PushChannel[] pcArray = PushConfig.getChannels();
    // A missing or empty channel array yields null rather than an exception.
    if (pcArray == null || pcArray.length < 1) {
      return null;
    }
    return pcArray[0];
  }

  public static PushChannel getPushChannel(Context context) {
    PushEnv.appContext = context.getApplicationContext();
    return getPushChannel();
  }

  /**
   * 获取绑定的主要通道token
   */
  public static TokenInfo getTokenInfo() {
    PushChannel pc = getPushChannel();
    if (pc == null) {
      return null;
    }
    // The token is looked up by the primary channel's numeric id.
    return PushConfig.getTokenInfo(pc.getPushChannelId());
  }

  public static TokenInfo getTokenInfo(Context context) {
    PushEnv.appContext = context.getApplicationContext();
    return getTokenInfo();
  }

  /**
   * @return the application's context
   */
  public static Context getContext() {
    return PushEnv.appContext;
  }

  /**
   * Calls PushInnerReceiver directly with a built intent instead of a system broadcast; the
   * connection state goes in the network_state extra.
   */
  public static void notifyConnectivityChange(Context context, boolean isConnected) {
    Intent intent = new Intent("meitu.net.conn.CONNECTIVITY_CHANGE");
    intent.putExtra("network_state", isConnected);
    PushInnerReceiver receiver = new PushInnerReceiver();
    receiver.onReceive(context, intent);
  }

  public static void notifyLocaleChange(Context context) {
    // Uses the standard locale-changed action, so the receiver handles it as it would the system
    // broadcast.
    Intent intent = new Intent(Intent.ACTION_LOCALE_CHANGED);
    PushInnerReceiver receiver = new PushInnerReceiver();
    receiver.onReceive(context, intent);
  }

  public static boolean debuggable() {
    return PushConfig.isDebug();
  }

  public static boolean debuggable(Context context) {
    PushEnv.appContext = context.getApplicationContext();
    return debuggable();
  }

  /**
   * 获取设置的app语言
   */
  public static String getBindAppLang() {
    // Reads the value that bindAppLang persisted under key_app_lang.
    return PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_app_lang");
  }

  public static String getBindAppLang(Context context) {
    PushEnv.appContext = context.getApplicationContext();
    return getBindAppLang();
  }

  /**
   * 获取设置的国家地区
   */
  public static String getBindCountry() {
    // No method in this class writes key_country; bindCountry goes through PushConfig.setCountry
    // instead.
    return PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_country");
  }

  public static String getBindCountry(Context context) {
    PushEnv.appContext = context.getApplicationContext();
    return getBindCountry();
  }

  /**
   * 注册语言和网络变化的广播接收器
   */
  public static void registerInnerReceiver(Context context) {
    // One filter covers both locale and connectivity changes. Each call registers a new receiver
    // instance, so calling this twice delivers each broadcast twice.
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_LOCALE_CHANGED);
    filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
    // From API 33 registration takes an explicit export flag; this receiver is registered as
    // exported.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.getApplicationContext()
          .registerReceiver(new PushInnerReceiver(), filter, Context.RECEIVER_EXPORTED);
    } else {
      context.getApplicationContext().registerReceiver(new PushInnerReceiver(), filter);
    }
  }

  /**
   * 通知栏开关有变化且已初始化时，重新上传token
   */
  public static void refreshSystemNotificationSwitch(Context context) {
    PushEnv.appContext = context.getApplicationContext();
    int notificationSwitch = PushUtils.getNotificationSwitch(context);
    // Before initialisation the new switch value is not recorded; afterwards a token upload
    // happens only when setSilent reports a changed value.
    if (PushManager.getInstance().initDone) {
      if (PushConfig.setSilent(notificationSwitch)) {
        PushManager.getInstance().notifyUpload(null, true);
      }
    }
  }

  public static void releaseLazyInit4TurnOn(PushChannel channel) {
    // A null channel is ignored; otherwise the channel is posted as message 4 without an initDone
    // check.
    if (channel == null) {
      return;
    }
    PushManager manager = PushManager.getInstance();
    Message message = Message.obtain();
    message.what = 4;
    message.obj = channel;
    manager.handler.sendMessage(message);
  }

  public static void switchPushChannel(PushChannel[] pcArray) {
    // No checks are made here; the array goes to switchChannels exactly as given, with delay 0.
    PushManager.getInstance().switchChannels(pcArray, 0L);
  }

  public static void switchPushChannel(Context context, PushChannel[] pcArray) {
    PushEnv.appContext = context.getApplicationContext();
    switchPushChannel(pcArray);
  }

  public static void clearNotification() {
    PushManager manager = PushManager.getInstance();
    try {
      // With no channel loader nothing is cleared. Exceptions while clearing are logged as a
      // warning and not rethrown.
      PushChannelProxy proxy = manager.channelLoader;
      if (proxy != null) {
        proxy.clearNotifications();
      }
    } catch (Exception e) {
      PushSender.getLogger().warn("clear notification failed" + e.getMessage());
    }
  }

  public static void clearNotification(Context context) {
    PushEnv.appContext = context.getApplicationContext();
    clearNotification();
  }

  // Calls closer together than MIN_CALL_DELAY_TIME ms do not start another initialization.
  public static synchronized void initAsync(
      Context context, InitOptions initParams, boolean isDebug) {
    PushEnv.appContext = context.getApplicationContext();
    // Set before the init message is sent, since PushManager reads it while handling it.
    isOpenTest = initParams.isOpenTest();

    if (initRealTime == 0) {
      initRealTime = SystemClock.elapsedRealtime();
    }

    // Wall clock in ms. With lastCallTime 10000, a call at 11500 (gap 1500) posts nothing and
    // keeps lastCallTime, and so does a call at 12000 (gap exactly 2000). A call at 12001 posts
    // message 1 and becomes the new lastCallTime.
    long nowTime = System.currentTimeMillis();
    if (nowTime - lastCallTime > MIN_CALL_DELAY_TIME) {
      lastCallTime = nowTime;

      PushManager manager = PushManager.getInstance();
      Message message = Message.obtain();
      message.what = 1;
      // The debug flag travels as arg1 (1 or 0) and the options travel as obj.
      message.arg1 = isDebug ? 1 : 0;
      message.obj = initParams;
      manager.handler.sendMessage(message);
    }

    // This runs even for throttled calls, so the most recent options decide the value.
    isAllowBrandTokenOnReceiveTokenAtCombinMode = initParams.isAllowBrandTokenOnReceiveTokenAtCombinMode();
  }

  /**
   * 初始化推送SDK
   * smallIconId 为通知栏小图标，不能为0
   */
  public static synchronized void initAsync
  (Context context, InitOptions initParams, boolean isDebug, int smallIconId) {
    // The check comes before anything is stored, so a 0 id leaves smallIcon and all init state
    // untouched.
    if (smallIconId == 0) {
      throw new AndroidRuntimeException("drawableId=0 is invalid.");
    }
    // Set before delegating, so the icon is already stored when the init message is handled; a
    // throttled call still updates it.
    smallIcon = smallIconId;
    initAsync(context, initParams, isDebug);
  }

  public static int isCombine() {
    return PushConfig.getCombineType();
  }

  public static int isCombine(Context context) {
    PushEnv.appContext = context.getApplicationContext();
    return isCombine();
  }

  public static boolean isShowNewNotification() {
    // Defaults to 1 when nothing is stored, so the new format is on until
    // showNewNotification(false) is called.
    return PreferenceStore.getInt(PushEnv.appContext, 1, "MTPushInnerConfig",
        "key_show_new_notification") == 1;
  }

  public static boolean isShowNewNotification(Context context) {
    PushEnv.appContext = context.getApplicationContext();
    return isShowNewNotification();
  }

  /**
   * 是否用新格式显示通知栏。默认true
   */
  public static void showNewNotification(boolean showNew) {

    // The comparison uses the same default of 1, so showNewNotification(true) with nothing stored
    // writes nothing and triggers no upload.
    if (PreferenceStore.getInt(PushEnv.appContext, 1, "MTPushInnerConfig",
        "key_show_new_notification") != (showNew ? 1 : 0)) {

      PreferenceStore.putInt(PushEnv.appContext, showNew ? 1 : 0,
          "MTPushInnerConfig",
          "key_show_new_notification");

      // Only a real change sets the reupload flag and notifies the manager, and this path does not
      // check initDone first.
      PushConfig.getInstance().setReuploadFlag(true);

      PushSender.getLogger().debug("set show new notification : " + (showNew ? 1 : 0) + " and " +
          "reupload true.");

      PushManager.getInstance().notifyNeedUploadToken2(true);
    }
  }

  public static void showNewNotification(Context context, boolean showNew) {
    PushEnv.appContext = context.getApplicationContext();
    showNewNotification(showNew);
  }

  /**
   * 处理厂商通知点击跳转来的intent
   *
   * @param intent 由厂商跳转来的intent
   * @return 是否处理了其中的payload
   */
  public static boolean handleIntent(Intent intent) {
    if (intent == null) {
      PushSender.getLogger().debug("MeituPush.handleIntent is null.false.");
      return false;
    }

    BaseBundle extra = intent.getExtras();
    // Without extras nothing is handled and false is returned, even if the intent carries data.
    if (extra != null) {
      if (!TextUtils.isEmpty(intent.getDataString())) {
        extra.putString("intent_data_string", intent.getDataString());
      }

      if (intent.getData() != null) {
        extra.putString("intent_data", intent.getData().toString());
      }

      // Only a non-empty payload extra is handled. The click is sent on the channel stored in the
      // HUA_WEI token info, so true comes back only when that token info and its channel exist.
      String payload = extra.getString("payload");
      if (!TextUtils.isEmpty(payload)) {

        TokenInfo tokenInfo = PushConfig.getTokenInfo(PushChannel.HUA_WEI);
        if (tokenInfo != null && tokenInfo.pushChannel != null) {
          PushSender.getLogger()
              .debug("Manu click handleIntent--> " +
                  tokenInfo.pushChannel.name() + " " + "payload=" + payload);

          // The return value does not depend on whether sending succeeds.
          PushSender.sendPayloadClick(MeituPush.getContext(), payload,
              tokenInfo.pushChannel.getPushChannelId(), true, null);
          return true;
        }
      }
    }
    return false;
  }

  public static boolean handleIntent(Context context, Intent intent) {
    PushEnv.appContext = context.getApplicationContext();
    return handleIntent(intent);
  }

  public static void requestMsgClick(PushInfo pushInfo, PushChannel channel) {
    if (pushInfo != null && channel != null) {
      PushManager manager = PushManager.getInstance();
      // Without a primary-channel token, the click report stops before any message is posted;
      // otherwise the pair goes out as message 5.
      if (getTokenInfo() == null) {
        PushSender.getLogger().warn("requestMsgClicked deviceToken is null");
        return;
      }
      Pair<PushInfo, PushChannel> pair = new Pair<>(pushInfo, channel);
      Message message = Message.obtain();
      message.what = 5;
      message.obj = pair;
      manager.handler.sendMessage(message);
    } else {
      // When both arguments are null, the log names only pushInfo.
      PushSender.getLogger().warn("reqMsgClicked return." +
          (pushInfo == null ? "pushInfo" : "pushChannel") + " is null.");
    }
  }

  public static void requestMsgClick(Context context, PushInfo pushInfo, PushChannel channel) {
    PushEnv.appContext = context.getApplicationContext();
    requestMsgClick(pushInfo, channel);
  }

  /**
   * 申请通知权限，仅支持OPPO和荣耀机型
   *
   * @return 通道接口的返回值，失败时为false
   */
  public static boolean requestNotificationPermission(Context activity) {
    // Every failure path returns false: a null context, a null application context, no channel
    // loader, a brand other than OPPO or honor (compared case-insensitively), a class that fails
    // to load, a reflection error, or a result that is not a Boolean.
    if (null != activity) {
      PushEnv.appContext = activity.getApplicationContext();
      PushManager manager = PushManager.getInstance();
      if (PushEnv.appContext != null) {
        PushChannelProxy proxy = manager.channelLoader;
        if (proxy != null) {
          // The channel method receives the application context, not the context passed in.
          Context appContext = PushEnv.appContext;
          try {
            String brand = Build.BRAND;
            int pushChannelId;
            if ("OPPO".equalsIgnoreCase(brand)) {
              pushChannelId = PushChannel.OPPO.getPushChannelId();
            } else {
              if (!"honor".equalsIgnoreCase(brand)) {
                return false;
              }
              pushChannelId = PushChannel.HONOR.getPushChannelId();
            }
            Class<?> channelClass = proxy.loadChannelClass(pushChannelId);
            if (channelClass == null) {
              Logger logger = PushSender.getLogger();
              logger.log(logger.tag, "requestNotificationPermission failed! Class Not found.", null);
              return false;
            }
            // 通过反射调用对应厂商通道的申请接口
            Object result = channelClass.getDeclaredMethod("requestNotificationPermission", Context.class)
                .invoke(null, appContext);
            if (result instanceof Boolean) {
              return (Boolean) result;
            }
          } catch (Exception e) {
            PushSender.getLogger().error("requestNotificationPermission failed!", e);
            return false;
          }
        }
      }
    }
    return false;
  }
}
