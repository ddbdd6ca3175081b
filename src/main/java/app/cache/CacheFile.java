package app.cache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The folder that keeps one upload server's resume records (PuffServer.uploadTask); each record
 * file is named after its key.
 */
public final class CacheFile {

    public final String directory;

    public CacheFile(String directory) {
        this.directory = directory;
    }

    /** A file name for the record key: the key's MD5 in hex (the key itself may hold '/'). */
    public static String toFileName(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return CacheKey.toHex(digest.digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return String.valueOf(key).replaceAll("[^A-Za-z0-9._-]", "_");
        }
    }
}
