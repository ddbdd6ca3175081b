/*
 * Holds a process-wide instance, built once in the static initializer, that pairs an
 * ABTestingProvider with a CommonHeaders fallback. INSTANCE stays null when HdrConverter reports
 * unavailability or when building the implementation fails.
 */
package app.eventbus;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public abstract class AndroidComponentsHolder {

    public final ABTestingProvider components;
    public final CommonHeaders fallbackProvider;

    public static final AndroidComponentsHolder INSTANCE;

    static {
        AndroidComponentsHolder holder = null;
        // 可用時才以反射建立實作，失敗則保持為 null
        if (HdrConverter.isAvailable()) {
            try {
                // getConstructor needs a public no-argument constructor; a NoSuchMethodException,
                // or anything the constructor throws, lands in the catch below.
                holder = AndroidComponentsImpl.class.getConstructor().newInstance();
            } catch (final Throwable ignored) {
            }
        }
        INSTANCE = holder;
    }

    public AndroidComponentsHolder(final ABTestingProvider c, final CommonHeaders fp) {
        this.components = c;
        this.fallbackProvider = fp;
    }
}
