/*
 * Exposes the two string resource ids that CrashFingerprint reads, copied from R.string into a
 * holder that can't be instantiated.
 */
package com.renvozo.crash.fingerprint;

public final class FingerprintResources {
    private FingerprintResources() {
    }

    public static final class string {
        public static final int crash_fingerprint_value;
        public static final int meitu_ci_variant_id;

        static {
            crash_fingerprint_value = R.string.crash_fingerprint_value;
            meitu_ci_variant_id = R.string.meitu_ci_variant_id;
        }

        private string() {
        }
    }
}
