/*
 * Stores SDK values in the private prefs file "talnenix_share_pref", each saved as a Base64 string
 * under a short key. Most getters first look for an older plain value under a long key. If one is
 * there, the getter re-saves it in Base64, deletes the old key and returns it, so the first read
 * migrates it. Otherwise the getter decodes the short key. Trigger start and trigger count use one
 * key per code, built as the short prefix plus the code, and have no plain form.
 */
package com.renvozo.library.talnenix.core.utils

import android.content.Context
import android.util.Base64

internal object SPUtils {
    private const val TEST_CONFIG_SHARE_PREF = "talnenix_share_pref"
    private const val CONFIG_ALL = "config_all"
    private const val CONFIG_ETAG = "config_etag"
    private const val CONFIG_RED_PACKET_OPEN = "config_red_packet_open"
    private const val REDEEM_PREFIX = "redeem_prefix"
    private const val GET_PREFIX_TIME = "get_prefix_time"
    /**
     * Keys from here down hold the Base64 form. The keys above are only read so that old plain
     * values can be moved over and removed.
     */
    private const val EN_CONFIG_ALL = "c_a"
    private const val EN_CONFIG_ETAG = "c_e"
    private const val EN_CONFIG_RED_PACKET_OPEN = "c_r_p_o"
    private const val EN_REDEEM_PREFIX = "e_r_p"
    private const val EN_GET_PREFIX_TIME = "g_p_t"
    private const val EN_LAST_TRIGGER_START = "l_t_s"
    private const val EN_KEY_TRIGGER_COUNT = "t_c"

    /**
     * Despite the name, this only Base64-encodes the UTF-8 bytes, and decode reverses it.
     */
    private fun encrypt(data: String): String =
        Base64.encodeToString(data.toByteArray(Charsets.UTF_8), Base64.DEFAULT)

    private fun decode(data: String): String =
        String(Base64.decode(data, Base64.DEFAULT), Charsets.UTF_8)

    /**
     * If neither key exists, decoding the empty default gives an empty string.
     */
    fun getConfigAll(context: Context): String {
        val temp = context.getSharedPreferences(TEST_CONFIG_SHARE_PREF, Context.MODE_PRIVATE)
            .getString(CONFIG_ALL, "").toString()
        return if (temp.isNotEmpty()) {
            // The Base64 copy is written before the plain key is removed, so the value is never
            // missing from both at once.
            setConfigAll(context, temp)
            context.getSharedPreferences(
                TEST_CONFIG_SHARE_PREF,
                Context.MODE_PRIVATE
            ).edit().remove(CONFIG_ALL).apply()
            temp
        } else {
            decode(
                context.getSharedPreferences(
                    TEST_CONFIG_SHARE_PREF,
                    Context.MODE_PRIVATE
                ).getString(EN_CONFIG_ALL, "").toString()
            )
        }
    }

    /**
     * Same migrate-then-decode path as getConfigAll, for the ETag.
     */
    fun getConfigETag(context: Context): String {
        val temp = context.getSharedPreferences(TEST_CONFIG_SHARE_PREF, Context.MODE_PRIVATE)
            .getString(CONFIG_ETAG, "").toString()
        return if (temp.isNotEmpty()) {
            setConfigETag(context, temp)
            context.getSharedPreferences(
                TEST_CONFIG_SHARE_PREF,
                Context.MODE_PRIVATE
            ).edit().remove(CONFIG_ETAG).apply()
            temp
        } else {
            decode(
                context.getSharedPreferences(
                    TEST_CONFIG_SHARE_PREF,
                    Context.MODE_PRIVATE
                ).getString(EN_CONFIG_ETAG, "").toString()
            )
        }
    }

    /**
     * The key is the prefix plus the code, e.g. code "abc" gives "l_t_sabc". A missing key, bad
     * Base64 or a non-number all give 0.
     */
    fun getLastTriggerStart(context: Context, code: String): Long {
        val keyStr = "$EN_LAST_TRIGGER_START$code"
        val key = context.getSharedPreferences(TEST_CONFIG_SHARE_PREF, Context.MODE_PRIVATE)
            .getString(keyStr, null) ?: return 0L
        try {
            val result = decode(key)
            return result.toLong()
        } catch (e: Exception) {

        }
        return 0L
    }

    /**
     * Same migrate-then-decode path, for the red packet open time string.
     */
    fun getRedPacketOpenTime(context: Context): String {
        val temp = context.getSharedPreferences(TEST_CONFIG_SHARE_PREF, Context.MODE_PRIVATE)
            .getString(CONFIG_RED_PACKET_OPEN, "").toString()
        return if (temp.isNotEmpty()) {
            setRedPacketOpenTime(context, temp)
            context.getSharedPreferences(
                TEST_CONFIG_SHARE_PREF,
                Context.MODE_PRIVATE
            ).edit().remove(CONFIG_RED_PACKET_OPEN).apply()
            temp
        } else {
            decode(
                context.getSharedPreferences(
                    TEST_CONFIG_SHARE_PREF,
                    Context.MODE_PRIVATE
                ).getString(EN_CONFIG_RED_PACKET_OPEN, "").toString()
            )
        }
    }

    /**
     * Same migrate-then-decode path, for the redeem prefix.
     */
    fun getRedeemPrefix(context: Context): String {
        val temp = context.getSharedPreferences(TEST_CONFIG_SHARE_PREF, Context.MODE_PRIVATE)
            .getString(REDEEM_PREFIX, "").toString()
        return if (temp.isNotEmpty()) {
            setRedeemPrefix(context, temp)
            context.getSharedPreferences(
                TEST_CONFIG_SHARE_PREF,
                Context.MODE_PRIVATE
            ).edit().remove(REDEEM_PREFIX).apply()
            temp
        } else {
            decode(
                context.getSharedPreferences(
                    TEST_CONFIG_SHARE_PREF,
                    Context.MODE_PRIVATE
                ).getString(EN_REDEEM_PREFIX, "").toString()
            )
        }
    }

    /**
     * The old value was a stored long, so Long.MAX_VALUE marks it absent. A stored Long.MAX_VALUE
     * is therefore never migrated.
     */
    fun getRedeemPrefixTime(context: Context): Long {
        val temp = context.getSharedPreferences(TEST_CONFIG_SHARE_PREF, Context.MODE_PRIVATE)
            .getLong(GET_PREFIX_TIME, Long.MAX_VALUE)
        try {
            return if (temp != Long.MAX_VALUE) {
                setRedeemPrefixTime(context, temp)
                context.getSharedPreferences(TEST_CONFIG_SHARE_PREF, Context.MODE_PRIVATE)
                    .edit().remove(GET_PREFIX_TIME).apply()
                temp
            } else {
                // If the Base64 key is missing too, "" fails toLong and the catch returns temp,
                // which is Long.MAX_VALUE at that point. So "nothing stored" reads as
                // Long.MAX_VALUE.
                decode(
                    context.getSharedPreferences(
                        TEST_CONFIG_SHARE_PREF,
                        Context.MODE_PRIVATE
                    ).getString(EN_GET_PREFIX_TIME, "").toString()
                ).toLong()
            }
        } catch (e: Throwable) {
            return temp
        }
    }

    /**
     * Works like getLastTriggerStart: a missing key, bad Base64 or a non-integer gives 0.
     */
    fun getTriggerCount(context: Context, code: String): Int {
        val keyStr = "$EN_KEY_TRIGGER_COUNT$code"
        val key = context.getSharedPreferences(TEST_CONFIG_SHARE_PREF, Context.MODE_PRIVATE)
            .getString(keyStr, null) ?: return 0
        try {
            val result = decode(key)
            return result.toInt()
        } catch (e: Exception) {

        }
        return 0
    }

    /**
     * apply() updates the in-memory prefs at once and writes to disk in the background, so a read
     * straight after sees the new value.
     */
    fun setConfigAll(context: Context, config: String) {
        context.getSharedPreferences(
            TEST_CONFIG_SHARE_PREF,
            Context.MODE_PRIVATE
        ).edit().putString(EN_CONFIG_ALL, encrypt(config)).apply()
    }

    fun setConfigETag(context: Context, eTag: String) {
        context.getSharedPreferences(
            TEST_CONFIG_SHARE_PREF,
            Context.MODE_PRIVATE
        ).edit().putString(EN_CONFIG_ETAG, encrypt(eTag)).apply()
    }

    fun setLastTriggerStart(context: Context, time: Long, code: String) {
        val keyStr = "$EN_LAST_TRIGGER_START$code"
        context.getSharedPreferences(TEST_CONFIG_SHARE_PREF, Context.MODE_PRIVATE).edit()
            .putString(keyStr, encrypt(time.toString())).apply()
    }

    fun setRedPacketOpenTime(context: Context, times: String) {
        context.getSharedPreferences(
            TEST_CONFIG_SHARE_PREF,
            Context.MODE_PRIVATE
        ).edit().putString(EN_CONFIG_RED_PACKET_OPEN, encrypt(times)).apply()
    }

    fun setRedeemPrefix(context: Context, RedeemPrefix: String) {
        context.getSharedPreferences(
            TEST_CONFIG_SHARE_PREF,
            Context.MODE_PRIVATE
        ).edit().putString(EN_REDEEM_PREFIX, encrypt(RedeemPrefix)).apply()
    }

    /**
     * Saved as a Base64 string even though the old form was a long, matching what
     * getRedeemPrefixTime decodes.
     */
    fun setRedeemPrefixTime(context: Context, time: Long) {
        context.getSharedPreferences(TEST_CONFIG_SHARE_PREF, Context.MODE_PRIVATE)
            .edit().putString(EN_GET_PREFIX_TIME, encrypt(time.toString())).apply()
    }

    /**
     * Count stored per code as text, read back with toInt.
     */
    fun setTriggerCount(context: Context, count: Int, code: String) {
        val keyStr = "$EN_KEY_TRIGGER_COUNT$code"
        context.getSharedPreferences(TEST_CONFIG_SHARE_PREF, Context.MODE_PRIVATE).edit()
            .putString(keyStr, encrypt(count.toString())).apply()
    }

}
