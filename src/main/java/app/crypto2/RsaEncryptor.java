/*
 * Encrypts a byte array with an RSA public key given as Base64 X.509 bytes. The input is split
 * into fixed-size blocks, each block is encrypted separately and the ciphertexts are concatenated
 * in input order.
 */
package app.crypto2;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaEncryptor {

    public static byte[] encryptWithPublicKey(String base64PublicKey, byte[] data) throws Exception {
        // Base64.decode throws IllegalArgumentException on malformed input. The decoded bytes must
        // be an X.509 SubjectPublicKeyInfo, or generatePublic throws.
        byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        Cipher encryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // Null data throws here. Empty data skips the loop and returns an empty array.
        int inputLen = data.length;
        // largest plaintext block PKCS#1 v1.5 padding allows for a 1024-bit key
        final int blockSize = 117;

        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            int offSet = 0;
            int cur = 0;

            // Example: 250 bytes become blocks of 117, 117 and 16, and with a 1024-bit key each
            // yields 128 bytes, so 384 bytes come out. A key under 1024 bits cannot take a
            // 117-byte block, and doFinal throws.
            while (inputLen - offSet > 0) {
                byte[] block;
                if (inputLen - offSet > blockSize) {
                    block = encryptCipher.doFinal(data, offSet, blockSize);
                } else {
                    block = encryptCipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(block, 0, block.length);
                // doFinal resets the cipher, so one instance serves every block. The offset
                // advances by whole blocks.
                offSet = (++cur) * blockSize;
            }

            return out.toByteArray();
        } finally {
            final Closeable[] closeables = new Closeable[]{out};
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
    }
}
