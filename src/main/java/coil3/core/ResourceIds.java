/*
 * Holds a generated integer resource id inside a nested id class; neither class can be
 * instantiated.
 */
package coil3.core;

public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class id {

        public static final int coil3_request_manager = 2131427565;

        private id() {
        }
    }
}
