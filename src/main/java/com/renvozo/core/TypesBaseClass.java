/*
 * Loads the native types library through MteApplication when the class is initialized, logging
 * success or any Exception caught.
 */
package com.renvozo.core;

import android.util.Log;

public class TypesBaseClass {
  private static final String TAG = "TypesBaseClass";
  
  static {
    loadTypesLibrary();
  }
  
  public static void loadTypesLibrary() {
    try {
    	MteApplication application = MteApplication.getInstance();
        application.loadLibrary();

        Log.i(TAG, "Load success.");
      
    } catch (Exception ex) {
      Log.e(TAG, "Load error : " + ex);
    }
  }
}
