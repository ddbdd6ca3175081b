package com.renvozo.library.mtplayer_hevc_armv7a;

public final class MtPlayerHevcArmv7aResources {
    private MtPlayerHevcArmv7aResources() {}

    public static final class string {
        public static final int app_name = R.string.app_name;

        private string() {}
    }
}
