/*
 * Holds the upload settings for the Puff SDK and passes them between components as a Parcelable.
 * Initializer is the entry point. It builds a config with default values, stores the application
 * context in AppContextHolder for resources such as PuffResourceUri, and posts lifecycle
 * registration to the main thread. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. The nested PuffOption travels through its own CREATOR. The static
 * environment default and maps belong to the class, so they are shared rather than parceled.
 */
package com.renvozo.puff;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import appcontext.AppContextHolder;
import app.foreground.ForegroundTracker;
import app.foreground.LifecycleRegistrar;

import java.util.concurrent.ConcurrentHashMap;

public class PuffConfig implements Parcelable {

  public static final class Constant {
    /**
     * The upload environment (bucket family) whose token-strategy host the uploads use; Normal is
     * the default family.
     */
    public enum ApiEnv {
      Normal,
      EVELAB,
      STARII,
      PIXOCIAL,
      OCI_PIXOCIAL
    }
  }

  /**
   * 默认网络环境
   */
  public static Constant.ApiEnv defaultApiEnv = Constant.ApiEnv.Normal;

  /**
   * Puff Sdk初始化配置。
   */
  public static final class Initializer {

    public final PuffConfig config;

    /**
     * The context is stored before the null check. If getApplicationContext() returns null,
     * AppContextHolder.context becomes null, registration is skipped, and later lookups such as
     * PuffResourceUri.getSize fall back to a size of 0.
     */
    public Initializer(Context context) {
      config = new PuffConfig();
      Context appContext = context.getApplicationContext();
      AppContextHolder.context = appContext;
      ForegroundTracker foregroundTracker = ForegroundTracker.INSTANCE;
      if (appContext == null) {
        return;
      }

      // 生命周期管理器注册
      if (foregroundTracker.initialized) {
        return;
      }

      // Registration runs later on the main looper, not inline, so it happens after this
      // constructor returns. The initialized flag above is read at call time on the calling
      // thread.
      new Handler(Looper.getMainLooper()).post(new LifecycleRegistrar());
    }
  }


  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * 重试次数
   */
  public int retryCount = 1;
  public int uploadType = 0;
  /**
   * 上传方式
   */
  public int uploadMode = 1;
  /**
   * 请求超时:毫秒
   */
  public long connectTimeout = 10_000L;
  /**
   * 响应超时:毫秒
   */
  public long readTimeout = 30_000L;
  /**
   * 上传超时: 毫秒
   */
  public long writeTimeout = 60_000L;
  /**
   * 最大并发上传数量
   */
  public int maxConcurrency = 10;
  /**
   * debug模式
   */
  public boolean debug = false;
  public PuffOption option = new PuffOption();
  /**
   * 请求地址是否开启Https
   */
  public boolean useHttps = false;
  /**
   * 上传资源是否压缩
   */
  public boolean compressed = false;
  /**
   * 是否启用缓存
   */
  public boolean cacheEnabled = false;

  /**
   * 上传服务优先级
   */
  public int priority = 0;

  /** 最大重试次数 */
  public int maxRetries = 3;

  /** 是否只允许WiFi下上传 */
  public boolean wifiOnly = false;

  /** 工作线程数 */
  public int threadCount = 2;

  /**
   * 过期时间,单位秒
   */
  public long expireSeconds = 300;

  public static final boolean enabled = true;

  public static final ConcurrentHashMap<String, Constant.ApiEnv> apiEnvs = new ConcurrentHashMap<>();
  public static final ConcurrentHashMap<String, Constant.ApiEnv> apiEnvCache = new ConcurrentHashMap<>();

  public PuffConfig() {
  }

  /**
   * The write order is the wire format. Adding, removing or reordering a field needs the same
   * change in the Parcel constructor, or every later value is read from the wrong offset. Each
   * boolean is written as one byte, 1 or 0.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.uploadMode);
    dest.writeLong(this.connectTimeout);
    dest.writeLong(this.readTimeout);
    dest.writeInt(this.maxConcurrency);
    dest.writeByte(this.debug ? (byte) 1 : (byte) 0);
    dest.writeParcelable(this.option, flags);
    dest.writeByte(this.useHttps ? (byte) 1 : (byte) 0);
    dest.writeByte(this.compressed ? (byte) 1 : (byte) 0);
    dest.writeByte(this.wifiOnly ? (byte) 1 : (byte) 0);
    dest.writeInt(this.threadCount);
    dest.writeLong(this.expireSeconds);
    dest.writeLong(this.writeTimeout);
    dest.writeInt(this.retryCount);
    dest.writeInt(this.uploadType);
    dest.writeByte(this.cacheEnabled ? (byte) 1 : (byte) 0);
    dest.writeInt(this.priority);
    dest.writeInt(this.maxRetries);
  }

  /**
   * Mirrors writeToParcel step for step; any nonzero byte reads back as true.
   */
  protected PuffConfig(Parcel in) {
    this.uploadMode = in.readInt();
    this.connectTimeout = in.readLong();
    this.readTimeout = in.readLong();
    this.maxConcurrency = in.readInt();
    this.debug = in.readByte() != 0;
    // The class loader lets the parcel find PuffOption's CREATOR for the nested option.
    this.option = in.readParcelable(PuffOption.class.getClassLoader());
    this.useHttps = in.readByte() != 0;
    this.compressed = in.readByte() != 0;
    this.wifiOnly = in.readByte() != 0;
    this.threadCount = in.readInt();
    this.expireSeconds = in.readLong();
    this.writeTimeout = in.readLong();
    this.retryCount = in.readInt();
    this.uploadType = in.readInt();
    this.cacheEnabled = in.readByte() != 0;
    this.priority = in.readInt();
    this.maxRetries = in.readInt();
  }

  public static final Parcelable.Creator<PuffConfig> CREATOR = new Parcelable.Creator<PuffConfig>() {
    @Override
    public PuffConfig createFromParcel(Parcel source) {
      return new PuffConfig(source);
    }

    @Override
    public PuffConfig[] newArray(int size) {
      return new PuffConfig[size];
    }
  };
}
