/*
 * Holds one shared, mutable static Boolean that starts as null.
 */
package app.util2;

public final class StateHolder {
    public static Boolean cachedFlag;
}
