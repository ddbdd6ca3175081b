/*
 * Computes the MD5 digest of a file's contents, either as raw bytes or as a lowercase hex string.
 * The string form calls the byte form, which maps the whole file read-only into memory and feeds
 * that mapping to MessageDigest. Any failure there yields null, which the string form turns into
 * an empty string.
 */
package app.storage2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算文件内容 MD5 值
 */
public final class FileMd5 {
    /**
     * The index is a nibble value from 0 to 15, and the lowercase letters give lowercase hex
     * output.
     */
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 计算一个文件的MD5值
     *
     * @return byte 转 16进制的md5字符串
     */
    public static String md5(String path) {
        File file = new File(path);
        // A null digest, from an unreadable file or a failed MD5 lookup, falls through to the
        // empty-string return.
        if (md5(file) != null) {
            byte[] result = md5(file);
            if (result != null) {
                char[] cTable = new char[result.length * 2];
                int heTable = 0;
                for (byte c : result) {
                    // Each byte gives two characters, high nibble first; the & 15 drops sign
                    // extension, so byte -1 (0xFF) gives 'f','f' and 0x3A gives '3','a'.
                    cTable[heTable++] = DIGITS[c >>> 4 & 15];
                    cTable[heTable++] = DIGITS[c & 15];
                }
                return new String(cTable);
            }
        }
        return "";
    }

    /**
     * Generate a file content md5
     *
     * @return byte md5
     */
    public static byte[] md5(File file) {
        FileInputStream inputStream = null;
        byte[] bytes = null;
        try {
            inputStream = new FileInputStream(file);
            // The mapping spans offset 0 to file.length(); closing the stream in finally also
            // closes this channel.
            MappedByteBuffer byteBuffer = inputStream.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            bytes = md5.digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Null when opening, mapping or the digest lookup failed.
        return bytes;
    }
}
