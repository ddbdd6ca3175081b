/*
 * Lists share targets by channel string; every string equals its constant name except WB_Oasis.
 */
package com.renvozo.webview.constants

enum class ShareChannel(
    val channel: String
) {
    Meipai("Meipai"),

    QQ             ("QQ"),
    Qzone          ("Qzone"),
    Weixin         ("Weixin"),
    WeixinMoments  ("WeixinMoments"),
    Douyin         ("Douyin"),

    Weibo   ("Weibo"),
    /**
     * This is the only constant where name() and channel differ, so matching by name returns
     * WB_Oasis and matching by channel needs "Oasis".
     */
    WB_Oasis("Oasis"),
    Line("Line"),
    Facebook("Facebook"),
    Instagram("Instagram"),
    InstagramStory("InstagramStory"),
    Twitter("Twitter"),
    Vimeo("Vimeo"),
    WhatsApp("WhatsApp"),
    Kakao("Kakao"),
    YouTube("YouTube"),
    Messenger("Messenger"),
    iBon("iBon"),

    MeiZhi("MeiZhi"),
    SMS("SMS"),
    More("More"),
    TikTok("TikTok"),
    XiaoHongShu("XiaoHongShu"),
    WeixinEmoji("WeixinEmoji");

    companion object {

    }
}
