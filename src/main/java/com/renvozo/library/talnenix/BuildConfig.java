package com.renvozo.library.talnenix;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.renvozo.library.talnenix";
  public static final String CLIENT_SDK_VERSION = "7.8.6";
  public static final String BUILD_TYPE = "release";
}
