/*
 * Holds integer resource id constants grouped in id and string holder classes, none of which can
 * be instantiated.
 */
package androidx.compose.foundation;

public final class FoundationResources {
    private FoundationResources() {}

    public static final class id {
        public static final int compose_prefetch_scheduler;

        static {
            compose_prefetch_scheduler = 2131427574;
        }

        private id() {}
    }

    public static final class string {
        /**
         * A compile-time constant, so javac copies its value into callers; the fields set in
         * static blocks are read from this class at run time.
         */
        public static final int androidx_compose_foundation_autofill = 2131952215;
        public static final int tooltip_description;
        public static final int tooltip_label;

        static {
            tooltip_description = 2131953661;
            tooltip_label = 2131953662;
        }

        private string() {}
    }
}
