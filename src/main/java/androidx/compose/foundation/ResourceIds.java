/*
 * Holds integer resource identifiers as constants, grouped into nested id and string classes whose
 * private constructors prevent instances. The values must match the resources built into the app,
 * so changing a number breaks lookups.
 */
package androidx.compose.foundation;

public final class ResourceIds {

    public static final class id {
        public static final int compose_prefetch_scheduler = 2131427574;

        private id() {
        }
    }

    public static final class string {
        public static final int androidx_compose_foundation_autofill = 2131952215;
        public static final int tooltip_description = 2131953621;
        public static final int tooltip_label = 2131953622;

        private string() {
        }
    }

    private ResourceIds() {
    }
}
