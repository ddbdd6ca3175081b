/*
 * Stores strings in the default SharedPreferences, encrypted with Triple DES and Base64, and reads
 * them back. The cipher key comes from getCipherKey and is cached in a static field; both public
 * methods are synchronized on the class, and failures are logged or reported rather than thrown.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import reporting.ErrorReporter;
import crypto.Base64Codec;
import crypto.TriDesCipher;
import tracking.Tracker;

public final class PrefsCipher {

    /**
     * Filled by the first getCipherKey call and reused for as long as it is non-empty.
     */
    public static String cachedKey;

    public static synchronized String getSecureString(
        Tracker tracker,
        Context context,
        String key,
        String value
    ) {
        String result = null;

        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // value serves as the default when the key is absent, and a returned default is
            // decrypted like a stored value.
            String raw = sp.getString(key, value);

            if (!TextUtils.isEmpty(raw)) {
                String cipherKey = getCipherKey(context);

                try {
                    byte[] encrypted = Base64Codec.decode(raw);
                    // Decryption failures are swallowed and leave result null, which the check
                    // below reports.
                    byte[] decrypted = TriDesCipher.decrypt(cipherKey, encrypted, key);
                    result = new String(decrypted);
                } catch (Exception ignored) {
                }
            }

            // Reports only when stored data existed but yielded no text, sending the key and the
            // raw stored string.
            if (!TextUtils.isEmpty(raw) && TextUtils.isEmpty(result)) {
                ErrorReporter.report(
                    tracker,
                    "",
                    "TriDesEncryptError",
                    key + "," + raw
                );
            }

        } catch (Exception e) {
            LogUtil.logError(e);
        }

        return result;
    }

    public static synchronized void putSecureString(
        Tracker tracker,
        Context context,
        String key,
        String value
    ) {
        try {
            String cipherKey = getCipherKey(context);
            String encrypted = null;

            try {
                // A null value throws here and is caught, so null ends up stored for the key
                // without a report.
                byte[] plain = value.getBytes();
                byte[] ciphered = TriDesCipher.encrypt(cipherKey, plain, key);
                encrypted = Base64Codec.encode(ciphered);
            } catch (Exception ignored) {
            }

            if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(encrypted)) {
                ErrorReporter.report(
                    tracker,
                    "",
                    "TriDesDecryptError",
                    key
                );
            }

            // The write runs even when encryption failed, in which case null is stored under the
            // key.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            sp.edit()
                .putString(key, encrypted)
                .apply();

        } catch (Throwable e) {
            LogUtil.logError(e);
        }
    }

    // Pads the package name with zeros and keeps the first 24 characters as the Triple DES key.
    public static String getCipherKey(Context context) {
        if (TextUtils.isEmpty(cachedKey)) {
            String pkg = "";
            try {
                pkg = context.getApplicationContext().getPackageName();
            } catch (Throwable e) {
                LogUtil.logError(e);
            }

            StringBuilder builder = new StringBuilder();
            builder.append(pkg);
            builder.append("0000000000000000000000000000");
            String base = builder.toString();

            // The result is always 24 characters, because 28 zeros follow the package name; a
            // 15-character package name keeps 9 of them.
            cachedKey = base.substring(0, 24);
        }

        return cachedKey;
    }
}
