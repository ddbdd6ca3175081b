package com.renvozo.picchi;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.renvozo.picchi";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "domesticStandard";

  public static final int VERSION_CODE = 1250000;

  public static final String VERSION_NAME = "1.25.0";

  public static final String FLAVOR_channel = "domestic";

  public static final String FLAVOR_watermark = "standard";

  public static final String APP_ENVIRONMENT = "PRODUCTION";

  public static final Boolean HIDE_WATERMARK_SWITCH = false;

  public static final Boolean IS_GOOGLE = HIDE_WATERMARK_SWITCH;

  public static final Boolean IS_MIRROR = IS_GOOGLE;
}
