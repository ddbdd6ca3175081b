package com.renvozo.library.mtplayer_hevc_arm64;

public final class MtPlayerHevcArm64Resources {
    private MtPlayerHevcArm64Resources() {}

    public static final class string {
        public static final int app_name = R.string.app_name;

        private string() {}
    }
}
