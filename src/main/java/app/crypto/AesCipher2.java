/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and returns the ciphertext as uppercase
 * hex, and decrypts such hex back to a string. Both directions get the same 16-byte key from
 * getKey. They also get the same IV, built by running a fixed encoded string through
 * HdrConverter.decode and then Rc4Cipher.crypt. This is why a value from encrypt can be read back
 * by decrypt. Any failure makes either method return null instead of throwing.
 */
package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher2 {
    public static String encrypt(String str) {
        byte[] encrypted = null;
        try {
            byte[] key = getKey();
            // Uses the platform default charset, as does the String constructor in decrypt; the
            // two must match for a round trip.
            byte[] textBytes = str.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] ivBytes;
            try {
                // Rc4Cipher.crypt starts from a fresh state on every call, so this yields the same
                // bytes each time and decrypt rebuilds the identical IV.
                ivBytes = Rc4Cipher.crypt(HdrConverter.decode("IUQSvE6r1TfFPdPEjfklLw==".getBytes("UTF-8")));
            } catch (Exception e2) {
                // Falls back to an IV of 16 zero bytes when the decode step throws; decrypt uses
                // the same fallback, so both sides still agree.
                ivBytes = new byte[16];
            }
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(ivBytes));
            // PKCS5 padding rounds the output up to the next multiple of 16 bytes: a 5-byte input
            // gives 16 bytes, a 16-byte input gives 32.
            encrypted = cipher.doFinal(textBytes);
        } catch (Exception e) {
        }
        if (encrypted != null) {
            StringBuffer result = new StringBuffer(encrypted.length * 2);
            for (int i = 0; i < encrypted.length; i++) {
                // Masking with 15 after the shift drops sign extension: byte 0xA3 (-93) shifts to
                // -6, masks to 10 and gives 'A', and its low nibble gives '3'.
                result.append("0123456789ABCDEF".charAt((encrypted[i] >> 4) & 15));
                result.append("0123456789ABCDEF".charAt(encrypted[i] & 15));
            }
            return result.toString();
        }
        // Reached only when a step above threw and left encrypted null.
        return null;
    }

    /**
     * Returns the 16-byte array after Rc4Cipher.crypt XORs it in place, so it serves as an AES-128
     * key; if crypt returns null, the SecretKeySpec constructor throws and both callers return
     * null.
     */
    public static byte[] getKey() throws Exception {
        // Placeholder key material, passed through Rc4Cipher
        return Rc4Cipher.crypt(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    }

    public static String decrypt(String str) {
        try {
            byte[] key = getKey();
            // Each hex pair becomes one byte; an odd-length input drops its last character.
            byte[] textBytes = new byte[str.length() / 2];
            for (int i = 0; i < textBytes.length; i++) {
                // Parsing "A3" gives 163, and byteValue wraps it to -93, the same byte that
                // encrypt turned into "A3".
                textBytes[i] = Integer.valueOf(str.substring(i * 2, (i * 2) + 2), 16).byteValue();
            }
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] ivBytes;
            try {
                ivBytes = Rc4Cipher.crypt(HdrConverter.decode("IUQSvE6r1TfFPdPEjfklLw==".getBytes("UTF-8")));
            } catch (Exception e2) {
                ivBytes = new byte[16];
            }
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivBytes));
            // A wrong key, IV or padding makes doFinal throw, which the catch below turns into
            // null.
            return new String(cipher.doFinal(textBytes));
        } catch (Exception e) {
            return null;
        }
    }
}
