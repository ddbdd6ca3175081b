/*
 * Holds fixed integer identifiers, grouped by kind into six nested holder classes that cannot be
 * instantiated. Every field is a compile-time constant, so code that names one has the number
 * built in when compiled; a changed value here reaches that code only after it is recompiled.
 */
package com.renvozo.webview;

/**
 * Final with a private constructor, so it serves only as a namespace for the nested classes.
 */
public final class WebViewResources {

    private WebViewResources() {
    }

    /**
     * Fields are listed in alphabetical order and their values rise in the same order. Every value
     * here starts with 0x7f06, a prefix no other nested class uses, so a color value never equals
     * one from another class in this file.
     */
    public static final class color {
        private color() {
        }

        public static final int color2C2E47 = 0x7f060084;
        public static final int color333333 = 0x7f060085;
        public static final int color6187C6 = 0x7f06008a;
        public static final int colorAEAFB7 = 0x7f060090;
        public static final int colorE6E6E9 = 0x7f060094;
        public static final int web_view_dialog_bg_color = 0x7f060873;
        public static final int web_view_dialog_cancel_button_color = 0x7f060874;
        public static final int web_view_dialog_confirm_button_color = 0x7f060875;
        public static final int web_view_dialog_title_text_color = 0x7f060876;
        public static final int web_view_loading_progress_bg_color = 0x7f060877;
        public static final int web_view_loading_progress_color = 0x7f060878;
        public static final int web_view_loading_text_color = 0x7f060879;
        public static final int web_view_toast_background_color = 0x7f06087a;
        public static final int web_view_toast_text_color = 0x7f06087b;
        public static final int white = 0x7f06087c;
    }

    /**
     * Values start with 0x7f08 and rise with the alphabetical order of the names, but with gaps:
     * 0x7f08036b is absent between web_view_toast_mutil_line_bg and webview_permission_tip_bg, so
     * the values are not a contiguous range.
     */
    public static final class drawable {
        private drawable() {
        }

        public static final int web_view_chooser_bg = 0x7f080362;
        public static final int web_view_chooser_cancel_bg = 0x7f080363;
        public static final int web_view_dialog_bg = 0x7f080364;
        public static final int web_view_dialog_cancel_bg = 0x7f080365;
        public static final int web_view_dialog_confirm_bg = 0x7f080366;
        public static final int web_view_go_to_setting_bg = 0x7f080367;
        public static final int web_view_loading_bg = 0x7f080368;
        public static final int web_view_toast_bg = 0x7f080369;
        public static final int web_view_toast_mutil_line_bg = 0x7f08036a;
        public static final int webview_permission_tip_bg = 0x7f08036c;
        public static final int webview_shape_rect_bg_f7f7f8_radius_8 = 0x7f08036d;
        public static final int webview_shape_rect_bg_fd3960_radius_8 = 0x7f08036e;
        public static final int webview_shape_white_radius_12dp = 0x7f08036f;
    }

    /**
     * The values are not consecutive; for example, btn_negative is 0x7f0b00b8 and btn_positive is
     * 0x7f0b00ba, so code must use each constant by name rather than compute one from another.
     */
    public static final class id {
        private id() {
        }

        public static final int btn_negative = 0x7f0b00b8;
        public static final int btn_positive = 0x7f0b00ba;
        public static final int iv_icon = 0x7f0b01ba;
        public static final int rl_root = 0x7f0b040a;
        public static final int space_btn = 0x7f0b044a;
        public static final int tv_camera = 0x7f0b04be;
        public static final int tv_cancel = 0x7f0b04bf;
        public static final int tv_confirm = 0x7f0b04c6;
        public static final int tv_content = 0x7f0b04c7;
        public static final int tv_desc = 0x7f0b04ca;
        public static final int tv_dialog_message = 0x7f0b04ce;
        public static final int tv_gallery = 0x7f0b04db;
        public static final int tv_icon = 0x7f0b04df;
        public static final int tv_settings = 0x7f0b050a;
        public static final int tv_title = 0x7f0b0510;
        public static final int web_view_coroutine_scope_job_key = 0x7f0b053d;
    }

    /**
     * Names keep their exact spelling, such as webvew_toast_with_icon and
     * webview_common_confirm_framgent, and renaming a field breaks every reference to it at
     * compile time.
     */
    public static final class layout {
        private layout() {
        }

        public static final int web_view_fragment_chooser = 0x7f0e0148;
        public static final int webvew_toast_with_icon = 0x7f0e0149;
        public static final int webvew_toast_with_image = 0x7f0e014a;
        public static final int webview_common_confirm_framgent = 0x7f0e014b;
        public static final int webview_confirm_dialog = 0x7f0e014c;
        public static final int webview_fragment_permission = 0x7f0e014e;
        public static final int webview_loading_dialog = 0x7f0e014f;
        public static final int webview_request_permission_tips = 0x7f0e0150;
        public static final int webview_single_confirm_dialog = 0x7f0e0151;
        public static final int webview_toast = 0x7f0e0152;
        public static final int webview_toast_with_icon_vertical = 0x7f0e0153;
        public static final int webview_toast_with_image_vertical = 0x7f0e0154;
    }

    /**
     * Holds a single identifier; like the others, it is a constant built into any code that uses
     * it.
     */
    public static final class raw {
        private raw() {
        }

        public static final int lang_639_1 = 0x7f120003;
    }

    /**
     * The values fall into separate runs: 0x7f1302cc, 0x7f13030b, 0x7f130516 to 0x7f13051b, and
     * 0x7f130820 to 0x7f130830. All share the 0x7f13 prefix and rise with the alphabetical order
     * of the names.
     */
    public static final class string {
        private string() {
        }

        public static final int cancel = 0x7f1302cc;
        public static final int confirm = 0x7f13030b;
        public static final int meitu_webview_choose_file = 0x7f130516;
        public static final int meitu_webview_download_failed = 0x7f130517;
        public static final int meitu_webview_pic_save_at = 0x7f130518;
        public static final int meitu_webview_pic_save_pop = 0x7f130519;
        public static final int meitu_webview_saving = 0x7f13051a;
        public static final int meitu_webview_start_download = 0x7f13051b;
        public static final int web_view_add_image = 0x7f130820;
        public static final int web_view_add_image_or_video = 0x7f130821;
        public static final int web_view_add_video = 0x7f130822;
        public static final int web_view_camera_permission_desc = 0x7f130823;
        public static final int web_view_camera_permission_title = 0x7f130824;
        public static final int web_view_go_to_settings = 0x7f130825;
        public static final int web_view_select_from_album = 0x7f130826;
        public static final int web_view_storage_permission_desc = 0x7f130827;
        public static final int web_view_storage_permission_title = 0x7f130828;
        public static final int web_view_turn_on_album_permission = 0x7f130829;
        public static final int web_view_turn_on_album_permission_desc = 0x7f13082a;
        public static final int web_view_turn_on_camera_permission = 0x7f13082b;
        public static final int web_view_turn_on_camera_permission_desc = 0x7f13082c;
        public static final int webivew_goto_upgrade = 0x7f13082d;
        public static final int webivew_not_upgrade = 0x7f13082e;
        public static final int webivew_upgrade_content = 0x7f13082f;
        public static final int webview_camera = 0x7f130830;
    }
}
