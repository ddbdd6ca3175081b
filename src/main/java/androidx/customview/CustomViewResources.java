/*
 * Holds compile-time int IDs for Android resources, one nested holder class per resource group,
 * plus styleable tables: int arrays of attribute IDs and index constants that give each
 * attribute's position in its array. Nothing here runs logic; callers read the constants when they
 * look up resources or read styled attributes. Neither the outer class nor any nested class can be
 * instantiated, since every constructor is private.
 */
package androidx.customview;

public final class CustomViewResources {
    /**
     * Kept private so that the outer class serves only as a namespace for the nested tables.
     */
    private CustomViewResources() {
    }

    /**
     * Across the nine ID groups, each group sits in a numeric range that no other group uses, and
     * within a group the values rise in the text order of the names, so no ID repeats. Some attr
     * values reappear inside the styleable arrays: alpha is ColorStateListItem[3] and font is
     * FontFamilyFont[5], so a change here must be matched there.
     */
    public static final class attr {
        /**
         * Static final ints with literal values are compile-time constants, so Java code that
         * reads them has the number copied into its own class file; after a value changes, every
         * user must be recompiled or it keeps the old number.
         */
        public static final int alpha = 2130968664;
        public static final int font = 2130970745;
        public static final int fontProviderAuthority = 2130970747;
        public static final int fontProviderCerts = 2130970748;
        public static final int fontProviderFetchStrategy = 2130970750;
        public static final int fontProviderFetchTimeout = 2130970751;
        public static final int fontProviderPackage = 2130970752;
        public static final int fontProviderQuery = 2130970753;
        public static final int fontStyle = 2130970755;
        public static final int fontVariationSettings = 2130970756;
        public static final int fontWeight = 2130970757;
        /**
         * ttcIndex is the last entry and has the highest value, and FontFamilyFont[9] holds the
         * same number.
         */
        public static final int ttcIndex = 2130973494;

        private attr() {
        }
    }

    /**
     * Four color IDs in two pairs by prefix; as in every group, they appear here sorted both by
     * name and by value.
     */
    public static final class color {
        public static final int androidx_core_ripple_material_light = 2131099724;
        public static final int androidx_core_secondary_text_default_material_light = 2131099725;
        public static final int notification_action_color_filter = 2131101776;
        public static final int notification_icon_bg_color = 2131101777;

        private color() {
        }
    }

    /**
     * Two runs by prefix, compat_ then notification_, each rising with the names; for example,
     * notification_action_icon_size is 2131166247 and notification_action_text_size is 2131166248.
     */
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165348;
        public static final int compat_button_inset_vertical_material = 2131165349;
        public static final int compat_button_padding_horizontal_material = 2131165350;
        public static final int compat_button_padding_vertical_material = 2131165351;
        public static final int compat_control_corner_material = 2131165352;
        public static final int compat_notification_large_icon_max_height = 2131165353;
        public static final int compat_notification_large_icon_max_width = 2131165354;
        public static final int notification_action_icon_size = 2131166247;
        public static final int notification_action_text_size = 2131166248;
        public static final int notification_big_circle_margin = 2131166249;
        public static final int notification_content_margin_start = 2131166250;
        public static final int notification_large_icon_height = 2131166251;
        public static final int notification_large_icon_width = 2131166252;
        public static final int notification_main_column_padding_top = 2131166253;
        public static final int notification_media_narrow_margin = 2131166254;
        public static final int notification_right_icon_size = 2131166255;
        public static final int notification_right_side_padding_top = 2131166256;
        public static final int notification_small_icon_background_padding = 2131166257;
        public static final int notification_small_icon_size_as_large = 2131166258;
        public static final int notification_subtext_size = 2131166259;
        public static final int notification_top_pad = 2131166260;
        public static final int notification_top_pad_large_text = 2131166261;

        private dimen() {
        }
    }

    /**
     * Because the values follow text order, an entry whose name extends another's comes right
     * after it: notification_bg is 2131231497 and notification_bg_low is 2131231498.
     */
    public static final class drawable {
        public static final int notification_action_background = 2131231496;
        public static final int notification_bg = 2131231497;
        public static final int notification_bg_low = 2131231498;
        public static final int notification_bg_low_normal = 2131231499;
        public static final int notification_bg_low_pressed = 2131231500;
        public static final int notification_bg_normal = 2131231501;
        public static final int notification_bg_normal_pressed = 2131231502;
        public static final int notification_icon_background = 2131231503;
        public static final int notification_template_icon_bg = 2131231505;
        public static final int notification_template_icon_low_bg = 2131231506;
        public static final int notification_tile_bg = 2131231507;
        public static final int notify_panel_notification_icon_bg = 2131231509;

        private drawable() {
        }
    }

    /**
     * For the numbered accessibility actions, text order is not numeric order: _0 is 2131427352,
     * _1 is 2131427353, _10 is 2131427354 and _2 is 2131427364. So an action ID cannot be computed
     * by adding the suffix to _0; use the named constant.
     */
    public static final class id {
        public static final int accessibility_action_clickable_span = 2131427351;
        public static final int accessibility_custom_action_0 = 2131427352;
        public static final int accessibility_custom_action_1 = 2131427353;
        public static final int accessibility_custom_action_10 = 2131427354;
        public static final int accessibility_custom_action_11 = 2131427355;
        public static final int accessibility_custom_action_12 = 2131427356;
        public static final int accessibility_custom_action_13 = 2131427357;
        public static final int accessibility_custom_action_14 = 2131427358;
        public static final int accessibility_custom_action_15 = 2131427359;
        public static final int accessibility_custom_action_16 = 2131427360;
        public static final int accessibility_custom_action_17 = 2131427361;
        public static final int accessibility_custom_action_18 = 2131427362;
        public static final int accessibility_custom_action_19 = 2131427363;
        public static final int accessibility_custom_action_2 = 2131427364;
        public static final int accessibility_custom_action_20 = 2131427365;
        public static final int accessibility_custom_action_21 = 2131427366;
        public static final int accessibility_custom_action_22 = 2131427367;
        public static final int accessibility_custom_action_23 = 2131427368;
        public static final int accessibility_custom_action_24 = 2131427369;
        public static final int accessibility_custom_action_25 = 2131427370;
        public static final int accessibility_custom_action_26 = 2131427371;
        public static final int accessibility_custom_action_27 = 2131427372;
        public static final int accessibility_custom_action_28 = 2131427373;
        public static final int accessibility_custom_action_29 = 2131427374;
        public static final int accessibility_custom_action_3 = 2131427375;
        public static final int accessibility_custom_action_30 = 2131427376;
        public static final int accessibility_custom_action_31 = 2131427377;
        public static final int accessibility_custom_action_4 = 2131427378;
        public static final int accessibility_custom_action_5 = 2131427379;
        public static final int accessibility_custom_action_6 = 2131427380;
        public static final int accessibility_custom_action_7 = 2131427381;
        public static final int accessibility_custom_action_8 = 2131427382;
        public static final int accessibility_custom_action_9 = 2131427383;
        public static final int action_container = 2131427424;
        public static final int action_divider = 2131427426;
        public static final int action_image = 2131427427;
        public static final int action_text = 2131427433;
        public static final int actions = 2131427434;
        public static final int async = 2131427466;
        public static final int blocking = 2131427480;
        public static final int chronometer = 2131427546;
        public static final int dialog_button = 2131427615;
        public static final int forever = 2131427698;
        public static final int icon = 2131427731;
        public static final int icon_group = 2131427733;
        public static final int info = 2131427749;
        public static final int italic = 2131427755;
        public static final int line1 = 2131427804;
        public static final int line3 = 2131427805;
        public static final int normal = 2131428277;
        public static final int notification_background = 2131428279;
        public static final int notification_main_column = 2131428280;
        public static final int notification_main_column_container = 2131428281;
        public static final int right_icon = 2131428357;
        public static final int right_side = 2131428358;
        public static final int tag_accessibility_actions = 2131428461;
        public static final int tag_accessibility_clickable_spans = 2131428462;
        public static final int tag_accessibility_heading = 2131428463;
        public static final int tag_accessibility_pane_title = 2131428464;
        public static final int tag_screen_reader_focusable = 2131428469;
        public static final int tag_transition_group = 2131428472;
        public static final int tag_unhandled_key_event_manager = 2131428473;
        public static final int tag_unhandled_key_listeners = 2131428474;
        public static final int text = 2131428476;
        public static final int text2 = 2131428477;
        public static final int time = 2131428497;
        public static final int title = 2131428498;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131492948;

        private integer() {
        }
    }

    /**
     * notification_action_tombstone follows notification_action by one because its name extends
     * that one, the same pattern seen in the other groups.
     */
    public static final class layout {
        public static final int custom_dialog = 2131624071;
        public static final int notification_action = 2131624226;
        public static final int notification_action_tombstone = 2131624227;
        public static final int notification_template_custom_big = 2131624234;
        public static final int notification_template_icon_group = 2131624235;
        public static final int notification_template_part_chronometer = 2131624239;
        public static final int notification_template_part_time = 2131624240;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131953426;

        private string() {
        }
    }

    /**
     * The five TextAppearance_Compat_Notification entries come first and the two Widget_Compat
     * entries after them, which matches both name order and value order.
     */
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2132017664;
        public static final int TextAppearance_Compat_Notification_Info = 2132017665;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132017667;
        public static final int TextAppearance_Compat_Notification_Time = 2132017670;
        public static final int TextAppearance_Compat_Notification_Title = 2132017672;
        public static final int Widget_Compat_NotificationActionContainer = 2132018039;
        public static final int Widget_Compat_NotificationActionText = 2132018040;

        private style() {
        }
    }

    /**
     * Each X_name constant is a position in the array X, and each array lists its attribute IDs in
     * ascending order. Example: ColorStateListItem_alpha is 3 and ColorStateListItem[3] is
     * 2130968664, the value of attr.alpha, so attribute values read with that array come back at
     * index 3.
     */
    public static final class styleable {
        /**
         * An index is meaningful only with the array of its own prefix; applied to a shorter
         * array, such as the two-entry GradientColorItem, index 3 would run past the end and throw
         * ArrayIndexOutOfBoundsException.
         */
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        /**
         * FontFamilyFont_ positions: the android_ ones span 0 to 4 and the others 5 to 9, each
         * used once.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        /**
         * FontFamily_ positions 0 to 7, each used once, in the same order in which the
         * fontProvider names sort.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        /**
         * GradientColorItem_ positions stop at 1, the last valid index of its two-element array.
         */
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        /**
         * Positions 0 to 2 match the android_color, android_alpha and android_lStar indices, and
         * positions 3 and 4 match alpha and lStar.
         */
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968664, 2130970925};
        /**
         * Eight entries for FontFamily_ indices 0 to 7. Six of them equal attr.fontProvider
         * values, for example index 0 is attr.fontProviderAuthority, while positions 2 and 7, the
         * fallback-query and system-font-family slots, have no counterpart in attr.
         */
        public static final int[] FontFamily = {2130970747, 2130970748, 2130970749, 2130970750, 2130970751, 2130970752, 2130970753, 2130970754};
        /**
         * Positions 0 to 4 are the android_ variants, and 5 to 9 equal attr.font, fontStyle,
         * fontVariationSettings, fontWeight and ttcIndex. The android_ indices follow the IDs, not
         * the names: android_fontWeight is 1 and android_fontStyle is 2, so take positions from
         * the constants rather than by counting names.
         */
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130970745, 2130970755, 2130970756, 2130970757, 2130973494};
        /**
         * Twelve entries; the GradientColor_ indices cover 0 to 11 once each, ordered by ID, so
         * startColor is 0, endColor is 1 and centerColor is 7.
         */
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * Two entries, color at 0 and offset at 1; the first ID is the same as
         * ColorStateListItem[0].
         */
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
