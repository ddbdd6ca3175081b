package com.renvozo.library.account.sso

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Digests for the account requests: the MD5 of a password or device id (lower-case hex), and the
 * password sent for e-mail registration, AES-encrypted with a key derived from the client id.
 */
object AccountSdkSignatureUtil {

    @JvmStatic
    fun getMD5(value: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest((value ?: "").toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }

    /** Base64 of AES/ECB/PKCS5Padding(value) under the 16 bytes of MD5(key). */
    @JvmStatic
    fun getAes(value: String?, key: String?): String {
        val keyBytes = MessageDigest.getInstance("MD5").digest((key ?: "").toByteArray(Charsets.UTF_8))
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"))
        val encrypted = cipher.doFinal((value ?: "").toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }
}
