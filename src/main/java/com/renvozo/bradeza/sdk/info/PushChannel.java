package com.renvozo.bradeza.sdk.info;

/**
 * Push channels. The id of a manufacturer channel is also the suffix of its class,
 * com.renvozo.library.bradeza.PushChannel{id}; the ids from XIAO_MI to HONOR are contiguous.
 */
public enum PushChannel {
    NONE(0),
    GE_TUI(1),
    XIAO_MI(2),
    FCM(3),
    APNS(4),
    MT_PUSH(5),
    HUA_WEI(6),
    MEI_ZU(7),
    OPPO(8),
    VIVO(9),
    HONOR(10);

    private final int pushChannelId;

    PushChannel(int pushChannelId) {
        this.pushChannelId = pushChannelId;
    }

    public int getPushChannelId() {
        return pushChannelId;
    }

    /** The channel with this id, or NONE. */
    public static PushChannel getPushChannel(int id) {
        for (PushChannel channel : values()) {
            if (channel.pushChannelId == id) {
                return channel;
            }
        }
        return NONE;
    }

    /** Whether the id names a channel other than NONE. */
    public static boolean isValid(int id) {
        return id != NONE.pushChannelId && getPushChannel(id) != NONE;
    }

    /** Whether the token comes from a phone maker's channel. */
    public static boolean isManufacturer(TokenInfo tokenInfo) {
        if (tokenInfo == null || tokenInfo.pushChannel == null) {
            return false;
        }
        switch (tokenInfo.pushChannel) {
            case XIAO_MI:
            case HUA_WEI:
            case MEI_ZU:
            case OPPO:
            case VIVO:
            case HONOR:
                return true;
            default:
                return false;
        }
    }

    /** Whether the token comes from the app maker's own channel (MT_PUSH). */
    public static boolean isMeitu(TokenInfo tokenInfo) {
        return tokenInfo != null && tokenInfo.pushChannel == MT_PUSH;
    }
}
