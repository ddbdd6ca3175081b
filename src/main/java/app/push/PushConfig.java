/*
 * Reads and writes push settings kept through PreferenceStore under "MTPushInnerConfig", mostly
 * via static methods, with a singleton for the instance setters. The combine type in key_combine
 * selects the channel mode: 1 pairs MT_PUSH with a stored combine channel, 0 uses one stored
 * single channel, and any other value (default -1) means no mode. getChannels and isTokenReady
 * branch on it the same way. Tokens are stored per channel under key_token_info_<id>. Setters that
 * change uid, gid, country, silent or the combine mode raise key_reupload_flag, and uid and gid
 * changes also raise key_re_bind_alias_flag.
 */
package app.push;

import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.URLUtil;

import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.TokenInfo;

import java.util.Random;

public final class PushConfig {

    /**
     * Created by the static initializer; getInstance also creates one lazily if the field has been
     * set to null.
     */
    public static PushConfig instance;

    /**
     * In the shown code this map is only cleared, under the instance lock.
     */
    public final SparseArray<TokenInfo> pendingTokenInfos = new SparseArray<>();

    static {
        new Random().nextInt(3600);
        instance = new PushConfig();
    }

    public static PushConfig getInstance() {
        if (instance == null) {
            instance = new PushConfig();
        }
        return instance;
    }

    /**
     * Returns null when the stored combine channel is not valid, including when nothing was stored
     * and the NONE id is returned as the default.
     */
    public static TokenInfo getCombineTokenInfo() {
        int combineChannel = getCombineChannel();
        if (PushChannel.isValid(combineChannel)) {
            return getTokenInfo(combineChannel);
        }
        return null;
    }

    public static TokenInfo getSingleTokenInfo() {
        int singleChannel = PreferenceStore.getInt(PushEnv.appContext, PushChannel.NONE.getPushChannelId(), "MTPushInnerConfig", "key_single_channel");
        if (PushChannel.isValid(singleChannel)) {
            return getTokenInfo(singleChannel);
        }
        return null;
    }

    /**
     * Default -1 marks no mode chosen; callers treat every value other than 0 and 1 as unset.
     */
    public static int getCombineType() {
        return PreferenceStore.getInt(PushEnv.appContext, -1, "MTPushInnerConfig", "key_combine");
    }

    public static int getCombineChannel() {
        return PreferenceStore.getInt(PushEnv.appContext, PushChannel.NONE.getPushChannelId(), "MTPushInnerConfig", "key_combine_channel");
    }

    public static boolean isDebug() {
        return PreferenceStore.getBoolean(PushEnv.appContext, "MTPushInnerConfig", "key_debug", false);
    }

    /**
     * A stored host is used only if URLUtil accepts it as an http or https URL, with a trailing
     * slash appended when missing; otherwise the debug flag picks one of two built-in hosts.
     */
    public static String getServerHost() {
        String host = PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_host");
        if (URLUtil.isNetworkUrl(host)) {
            if (!host.endsWith("/")) {
                return host + "/";
            }
            return host;
        } else if (isDebug()) {
            return "http://prepush.renvozo.com/";
        } else {
            return "https://push.renvozo.com/";
        }
    }

    /**
     * Migrates the legacy string uid: if the long key is 0 and key_uid holds "42", 42 is written
     * under key_uid_long and returned; key_uid is removed in the finally block even when parsing
     * fails, and in that case 0 is returned.
     */
    public static long getUid() {
        long uid = PreferenceStore.getLong(PushEnv.appContext, "MTPushInnerConfig", "key_uid_long");
        if (uid == 0) {
            // Migrate the legacy string uid to the long key
            String legacyUid = PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_uid");
            if (!TextUtils.isEmpty(legacyUid)) {
                try {
                    uid = Long.parseLong(legacyUid);
                    if (uid != 0) {
                        PreferenceStore.putLong(PushEnv.appContext, "MTPushInnerConfig", "key_uid_long", uid);
                    }
                } catch (Exception unused) {
                } finally {
                    PreferenceStore.remove(PushEnv.appContext, "MTPushInnerConfig", "key_uid");
                }
            }
            return uid;
        }
        // With a non-zero long uid, any leftover legacy key is removed as well.
        PreferenceStore.remove(PushEnv.appContext, "MTPushInnerConfig", "key_uid");
        return uid;
    }

    public static String getGid() {
        return PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_gid");
    }

    public final synchronized void clearPendingTokenInfo() {
        PushSender.getLogger().debug("clearPendingTokenInfo");
        this.pendingTokenInfos.clear();
    }

    /**
     * Mode 1 needs non-empty device tokens for both MT_PUSH and the combine channel; mode 0 needs
     * the single channel's token; any other mode is never ready.
     */
    public static boolean isTokenReady() {
        int combineType = getCombineType();
        if (combineType == 1) {
            TokenInfo tokenInfo = getTokenInfo(PushChannel.MT_PUSH);
            TokenInfo combineTokenInfo = getCombineTokenInfo();
            if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.deviceToken) || combineTokenInfo == null || TextUtils.isEmpty(combineTokenInfo.deviceToken)) {
                return false;
            }
            return true;
        } else if (combineType != 0) {
            return false;
        } else {
            TokenInfo singleTokenInfo = getSingleTokenInfo();
            if (singleTokenInfo == null || TextUtils.isEmpty(singleTokenInfo.deviceToken)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Mode 1 yields MT_PUSH plus the combine channel when that is valid, or MT_PUSH alone; mode 0
     * yields the single channel or null; other modes yield null, so callers must handle null.
     */
    public static PushChannel[] getChannels() {
        getInstance();
        int combineType = getCombineType();
        if (combineType == 1) {
            getInstance();
            int combineChannel = getCombineChannel();
            if (PushChannel.isValid(combineChannel)) {
                return new PushChannel[]{PushChannel.MT_PUSH, PushChannel.getPushChannel(combineChannel)};
            }
            return new PushChannel[]{PushChannel.MT_PUSH};
        } else if (combineType != 0) {
            return null;
        } else {
            getInstance();
            int singleChannel = PreferenceStore.getInt(PushEnv.appContext, PushChannel.NONE.getPushChannelId(), "MTPushInnerConfig", "key_single_channel");
            if (PushChannel.isValid(singleChannel)) {
                return new PushChannel[]{PushChannel.getPushChannel(singleChannel)};
            }
            return null;
        }
    }

    public final void setCombineType(int i) {
        PushSender.getLogger().debug("setCombine type=" + i);
        PreferenceStore.putInt(PushEnv.appContext, i, "MTPushInnerConfig", "key_combine");
    }

    /**
     * The mode switch and reupload flag happen only on the transition into mode 1; storing a
     * different combine channel while already in mode 1 does not set the flag.
     */
    public final void setCombineChannel(int i) {
        PreferenceStore.putInt(PushEnv.appContext, i, "MTPushInnerConfig", "key_combine_channel");
        if (getCombineType() != 1) {
            getInstance().setCombineType(1);
            getInstance().setReuploadFlag(true);
        }
    }

    /**
     * Always switches to mode 0 and, unlike setCombineChannel, does not set the reupload flag.
     */
    public final void setSingleChannel(int i) {
        PushSender.getLogger().debug("set single channel id=" + i);
        PreferenceStore.putInt(PushEnv.appContext, i, "MTPushInnerConfig", "key_single_channel");
        getInstance().setCombineType(0);
    }

    /**
     * Only a stored 1 counts; LightPushManager writes 1 for index 2 after a failed light-push
     * launch.
     */
    public static boolean isNoWake(int i) {
        return PreferenceStore.getInt(PushEnv.appContext, 0, "MTPushInnerConfig", "key_NO_wake" + Integer.toString(i)) == 1;
    }

    public final void setCountry(String str) {
        String country = PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_country");
        // An empty new value and an unchanged value are both ignored; only a real change stores
        // the country and requests a re-upload.
        if (!TextUtils.isEmpty(str) && !country.equals(str)) {
            setReuploadFlag(true);
            PreferenceStore.putString(PushEnv.appContext, "MTPushInnerConfig", "key_country", str);
        }
    }

    public final void setUid(long j) {
        // Calling getUid first also performs any pending legacy-key migration before the
        // comparison.
        long oldUid = getUid();
        // Only whether the sign value is zero matters; positive and negative uids take the same
        // branch.
        int i = (j > 0 ? 1 : (j == 0 ? 0 : -1));
        // Clearing the uid keeps the previous one under key_uid_long_un and raises no flags: old
        // 42, new 0 gives key_uid_long_un=42 and key_uid_long=0.
        if (i == 0) {
            if (oldUid != 0) {
                PreferenceStore.putLong(PushEnv.appContext, "MTPushInnerConfig", "key_uid_long_un", oldUid);
            }
        } else if (oldUid != j) {
            setReBindAliasFlag(true);
            setReuploadFlag(true);
        }
        PreferenceStore.putLong(PushEnv.appContext, "MTPushInnerConfig", "key_uid_long", j);
        PreferenceStore.remove(PushEnv.appContext, "MTPushInnerConfig", "key_uid");
    }

    public final void setGid(String str) {
        String oldGid = PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_gid");
        // As with setUid, clearing keeps the old gid under key_gid_un, a changed non-empty gid
        // raises both flags, and the new value is written in every case.
        if (TextUtils.isEmpty(str)) {
            if (!TextUtils.isEmpty(oldGid)) {
                PreferenceStore.putString(PushEnv.appContext, "MTPushInnerConfig", "key_gid_un", oldGid);
            }
        } else if (!oldGid.equals(str)) {
            setReBindAliasFlag(true);
            setReuploadFlag(true);
        }
        PreferenceStore.putString(PushEnv.appContext, "MTPushInnerConfig", "key_gid", str);
    }

    /**
     * Returns false and writes nothing when the value is unchanged; with the -1 default, the first
     * call with any other value stores it and requests a re-upload.
     */
    public static boolean setSilent(int i) {
        if (PreferenceStore.getInt(PushEnv.appContext, -1, "MTPushInnerConfig", "key_silent") == i) {
            return false;
        }
        PreferenceStore.putInt(PushEnv.appContext, i, "MTPushInnerConfig", "key_silent");
        getInstance().setReuploadFlag(true);
        PushSender.getLogger().debug("set new silent : " + i + " and reupload true.");
        return true;
    }

    public static TokenInfo getTokenInfo(PushChannel pushChannel) {
        return getTokenInfo(pushChannel.getPushChannelId());
    }

    public final void setReuploadFlag(boolean z) {
        PreferenceStore.putBoolean(PushEnv.appContext, "MTPushInnerConfig", "key_reupload_flag", z);
    }

    public final void setReBindAliasFlag(boolean z) {
        PreferenceStore.putBoolean(PushEnv.appContext, "MTPushInnerConfig", "key_re_bind_alias_flag", z);
    }

    public static TokenInfo getTokenInfo(int i) {
        if (!PushChannel.isValid(i)) {
            return null;
        }
        return readTokenInfo("key_token_info_" + Integer.toString(i));
    }

    /**
     * Nothing is written when the channel or token is null or the channel id is invalid; channel 3
     * with token "abc" is stored as "3_abc" under key_token_info_3.
     */
    public static void saveTokenInfo(TokenInfo tokenInfo) {
        PushChannel pushChannel = tokenInfo.pushChannel;
        if (pushChannel != null && tokenInfo.deviceToken != null) {
            int pushChannelId = pushChannel.getPushChannelId();
            if (PushChannel.isValid(pushChannelId)) {
                String num = Integer.toString(pushChannelId);
                StringBuilder sb = new StringBuilder("key_token_info_");
                sb.append(num);
                String sb2 = sb.toString();
                // Stored as "<channelId>_<deviceToken>"
                StringBuilder sb3 = new StringBuilder();
                sb3.append(num);
                sb3.append("_");
                sb3.append(tokenInfo.deviceToken);
                PreferenceStore.putString(PushEnv.appContext, "MTPushInnerConfig", sb2, sb3.toString());
            }
        }
    }

    /**
     * Splits at the first underscore, so a token that itself contains underscores survives:
     * "3_ab_c" gives channel 3 and token "ab_c". A value with no underscore makes substring(0, -1)
     * throw, and a non-numeric prefix fails parseInt; both are logged and return null.
     */
    public static TokenInfo readTokenInfo(String str) {
        String stored = PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", str);
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        try {
            int indexOf = stored.indexOf("_");
            String substring = stored.substring(0, indexOf);
            String substring2 = stored.substring(indexOf + 1);
            int parseInt = Integer.parseInt(substring);
            return new TokenInfo(PushChannel.getPushChannel(parseInt), substring2);
        } catch (Exception ex) {
            PushSender.getLogger().error("getTokenInfo parse failed ", ex);
            return null;
        }
    }
}
