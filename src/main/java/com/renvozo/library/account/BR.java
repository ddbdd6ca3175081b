package com.renvozo.library.account;

/**
 * Ids of this module's binding variables, as DataBinderMapperImpl.InnerBrLookup names them
 * (0 is "_all", the rest in alphabetical order).
 */
public class BR {
  public static final int _all = 0;

  public static final int areaCode = 1;

  public static final int china = 2;

  public static final int login = 3;

  public static final int loginViewModel = 4;

  public static final int passwordLoginEnable = 5;

  public static final int phoneNumber = 6;

  public static final int platformMarginBottom = 7;

  public static final int quicklogin = 8;

  public static final int sceneType = 9;

  public static final int showThirdPartyLogin = 10;

  public static final int smallScreen = 11;

  public static final int smsLoginMarginBottom = 12;
}
