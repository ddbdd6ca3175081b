/*
 * Exposes one int constant inside a nested holder class; private constructors keep either class
 * from being instantiated.
 */
package androidx.credentials.play.services.auth;

public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class style {
        public static final int Theme_Hidden = 2132017769;

        private style() {
        }
    }
}
