/*
 * Non-instantiable holder that re-exposes the module's app_name string resource id.
 */
package com.renvozo.library.gdprsdk;

public final class GdprSdkResources {
    private GdprSdkResources() {}

    public static final class string {
        public static final int app_name = R.string.app_name;

        private string() {}
    }
}
