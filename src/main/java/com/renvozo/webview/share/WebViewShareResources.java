/*
 * Holds integer resource ids for the share views, with one nested holder class for each resource
 * type: animations, theme attributes, colours, drawables, view ids, layouts, strings and styles.
 * Every holder has only static constants and a private constructor, so callers read the values
 * directly, as in layout.item_webview_share. The styleable group pairs an attribute array with
 * index constants into that array, which is the form used to read several themed attributes in one
 * call.
 */
package com.renvozo.webview.share;

public final class WebViewShareResources {

    /**
     * The outer class only groups the holders and is never created.
     */
    private WebViewShareResources() {
    }

    /**
     * Animation ids whose names pair a slide in from the bottom with a slide out to the bottom.
     */
    public static final class anim {
        public static final int webview_share_slide_in_from_bottom = 0x7f010047;
        public static final int webview_share_slide_out_to_bottom = 0x7f010048;

        private anim() {
        }
    }

    /**
     * Theme attribute ids. The same three values appear, in this order, in
     * styleable.webview_share_styleable, so indices 0, 1 and 2 there resolve to these attributes.
     */
    public static final class attr {
        public static final int colorContentBackground = 0x7f040153;
        public static final int colorContentShareItem = 0x7f040154;
        public static final int colorContentTitle = 0x7f040155;

        private attr() {
        }
    }

    /**
     * Colour ids. Code reads only the int constant; the hex digits in each name are part of the
     * name and are never parsed.
     */
    public static final class color {
        public static final int color_121212 = 0x7f0600a0;
        public static final int color_2c2e47 = 0x7f0600a5;
        public static final int color_a2a7ae = 0x7f0600aa;

        private color() {
        }
    }

    /**
     * Drawable ids for the channel icons, in three kinds of names: _selector entries, _released
     * entries and plain icon names. The close icon and the dialog background are also here.
     */
    public static final class drawable {
        public static final int btn_share_twitter_normal = 0x7f08015d;
        public static final int icon_share_more_recent_contract = 0x7f0801e5;
        public static final int meitu_share_instagram_story = 0x7f08021d;
        public static final int meitu_share_messenger = 0x7f08021e;
        public static final int meitu_share_whats = 0x7f08021f;
        public static final int meitu_share_xhs = 0x7f080220;
        public static final int save_and_share__btn_douyin_selector = 0x7f080324;
        public static final int save_and_share__btn_facebook_selector = 0x7f080325;
        public static final int save_and_share__btn_ins_story_selector = 0x7f080326;
        public static final int save_and_share__btn_instagram_selector = 0x7f080327;
        public static final int save_and_share__btn_line_selector = 0x7f080328;
        public static final int save_and_share__btn_meipai_selector = 0x7f080329;
        public static final int save_and_share__btn_messenger_selector = 0x7f08032a;
        public static final int save_and_share__btn_more1_selector = 0x7f08032b;
        public static final int save_and_share__btn_more_selector = 0x7f08032c;
        public static final int save_and_share__btn_qq_selector = 0x7f08032d;
        public static final int save_and_share__btn_qzone_selector = 0x7f08032e;
        public static final int save_and_share__btn_sms_selector = 0x7f08032f;
        public static final int save_and_share__btn_tiktok_selector = 0x7f080330;
        public static final int save_and_share__btn_twitter_selector = 0x7f080331;
        public static final int save_and_share__btn_weibo_selector = 0x7f080332;
        public static final int save_and_share__btn_weixin_circle_selector = 0x7f080333;
        public static final int save_and_share__btn_weixin_selector = 0x7f080334;
        public static final int save_and_share__btn_whats_selector = 0x7f080335;
        public static final int save_and_share__btn_xhs_selector = 0x7f080336;
        public static final int save_and_share__douyin_released = 0x7f080337;
        public static final int save_and_share__facebook_released = 0x7f080338;
        public static final int save_and_share__instagram_released = 0x7f080339;
        public static final int save_and_share__line_released = 0x7f08033a;
        public static final int save_and_share__meipai_released = 0x7f08033b;
        public static final int save_and_share__more_released = 0x7f08033c;
        public static final int save_and_share__qq_released = 0x7f08033d;
        public static final int save_and_share__qzone_released = 0x7f08033e;
        public static final int save_and_share__tiktok_released = 0x7f08033f;
        public static final int save_and_share__weibo_released = 0x7f080340;
        public static final int save_and_share__weixin_circle_released = 0x7f080341;
        public static final int save_and_share__weixin_released = 0x7f080342;
        public static final int save_and_share_instagram_story_white = 0x7f080343;
        public static final int save_and_share_sms = 0x7f080344;
        public static final int share_to_xhs = 0x7f08034a;
        public static final int webview_close_icon = 0x7f08036b;
        public static final int webview_share_background = 0x7f080370;

        private drawable() {
        }
    }

    /**
     * View ids for finding views in the inflated dialog and item layouts. A lookup only succeeds
     * when the inflated layout declares that id.
     */
    public static final class id {
        public static final int cly_content = 0x7f0b00e5;
        public static final int iv_share_icon = 0x7f0b01c9;
        public static final int mask = 0x7f0b01fb;
        public static final int recycler_view = 0x7f0b03f7;
        public static final int shareCloseIv = 0x7f0b042f;
        public static final int shareImageIv = 0x7f0b0430;
        public static final int tv_share_title = 0x7f0b050b;

        private id() {
        }
    }

    /**
     * One layout id for the image share dialog fragment and one for each share item view.
     */
    public static final class layout {
        public static final int fragment_dialog_share_image = 0x7f0e0099;
        public static final int item_webview_share = 0x7f0e00a8;

        private layout() {
        }
    }

    /**
     * String ids for channel labels, not-installed notices, hashtag variants and failure text.
     * Callers pass these ids to resource lookups, not the text itself.
     */
    public static final class string {
        public static final int install_facebook_tips = 0x7f130459;
        public static final int install_line_tips = 0x7f13045a;
        public static final int install_tiktop_tips = 0x7f13045b;
        public static final int meitu_app__share_image_fail = 0x7f130511;
        public static final int meitu_beauty__cooperation_share_title = 0x7f130512;
        public static final int meitu_share_uninstalled_tips = 0x7f130515;
        public static final int more_short = 0x7f130520;
        public static final int share_douyin = 0x7f1306f5;
        public static final int share_facebook = 0x7f1306fd;
        public static final int share_instagram = 0x7f130700;
        public static final int share_instagram_story = 0x7f130701;
        public static final int share_line = 0x7f130702;
        public static final int share_meipai = 0x7f130703;
        public static final int share_messenger = 0x7f130704;
        public static final int share_qq = 0x7f130706;
        public static final int share_qq_platforms = 0x7f130707;
        public static final int share_qzone = 0x7f130708;
        public static final int share_sina_weibo = 0x7f13070a;
        public static final int share_sms = 0x7f13070b;
        public static final int share_tiktok = 0x7f13070d;
        public static final int share_tiktok_hashtag_form_magic = 0x7f13070e;
        public static final int share_tiktok_hashtag_form_pintu = 0x7f13070f;
        public static final int share_tiktok_hashtag_form_videoedit = 0x7f130710;
        public static final int share_tiktok_hashtag_form_videoedit_same = 0x7f130711;
        public static final int share_timeline = 0x7f130712;
        public static final int share_twitter = 0x7f130713;
        public static final int share_uninstalled_instagram = 0x7f130715;
        public static final int share_uninstalled_messenger = 0x7f130717;
        public static final int share_uninstalled_qq = 0x7f130718;
        public static final int share_uninstalled_sina = 0x7f130719;
        public static final int share_uninstalled_weixin = 0x7f13071b;
        public static final int share_uninstalled_whatsapp = 0x7f13071c;
        public static final int share_weixin = 0x7f13071d;
        public static final int share_whats_app = 0x7f13071e;
        public static final int share_xiaohongshu = 0x7f13071f;

        private string() {
        }
    }

    /**
     * Style ids for a light theme and a dark theme, plus a dialog style whose name refers to
     * showing at the bottom.
     */
    public static final class style {
        public static final int WebViewShareDarkTheme = 0x7f14032c;
        public static final int WebViewShareTheme = 0x7f14032d;
        public static final int webview_share_dialog_show_bottom_style = 0x7f1404d8;

        private style() {
        }
    }

    /**
     * Each index constant is a position in webview_share_styleable, not an attribute id, and is
     * used to read that attribute from the typed values returned for the array.
     */
    public static final class styleable {
        /**
         * Assigned once in the static initializer below, which is why this final field has no
         * value in its declaration.
         */
        public static final int[] webview_share_styleable;
        /**
         * Index 0 selects 0x7f040153, which equals attr.colorContentBackground; indices 1 and 2
         * select colorContentShareItem and colorContentTitle in the same way.
         */
        public static final int webview_share_styleable_colorContentBackground = 0x00000000;
        public static final int webview_share_styleable_colorContentShareItem = 0x00000001;
        public static final int webview_share_styleable_colorContentTitle = 0x00000002;

        private styleable() {}

        static {
            // Entries are in ascending order, which obtainStyledAttributes expects. Reordering
            // them would also point each index constant above at a different attribute.
            webview_share_styleable = new int[]{
                0x7f040153, // attr colorContentBackground
                0x7f040154, // attr colorContentShareItem
                0x7f040155  // attr colorContentTitle
            };
        }
    }
}
