/*
 * Holds a generated resource id constant in a nested id class; neither class can be instantiated.
 */
package androidx.compose.ui.graphics;

public final class R_2 {

    public static final class id {
        public static final int hide_graphics_layer_in_inspector_tag = 2131427720;

        private id() {
        }
    }

    private R_2() {
    }
}
