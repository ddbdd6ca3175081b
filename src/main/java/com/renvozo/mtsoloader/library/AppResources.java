package com.renvozo.mtsoloader.library;

/**
 * Holds one fixed string resource id; both private constructors block instantiation.
 */
public final class AppResources {
    private AppResources() {}

    public static final class string {
        public static final int app_name = 2131952218;

        private string() {}
    }
}
