package androidx.activity;

public final class R {

    public static final class id {
        public static final int report_drawn = 2131428346;
        public static final int view_tree_on_back_pressed_dispatcher_owner = 2131428664;

        private id() {
        }
    }

    private R() {
    }
}
