package com.renvozo.mtimagekit;

public final class BuildConfig {

  /**
   * Whether the library was compiled in debug mode.
   */
  public static final boolean DEBUG = false;
  /**
   * The Gradle <em>library name</em> this build was produced from.
   */
  public static final String LIBRARY_PACKAGE_NAME = "com.renvozo.mtimagekit";
  /**
   * The <em>name</em> of the build type used to produce this build.
   */
  public static final String BUILD_TYPE = "release";


  public static final boolean USE_VLAI = true;
  public static final boolean ENABLE_AI_MODEL_SEARCH = true;
  public static final boolean Load_AiCode = true;

}
