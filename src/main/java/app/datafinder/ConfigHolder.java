/*
 * Holds one process-wide mutable string in a static field with no synchronization.
 */
package app.datafinder;

public final class ConfigHolder {

    public static String sharedValue;
}
