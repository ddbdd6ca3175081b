package com.renvozo.media.PVGCodec;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the PVG codec's metadata calls (libPVGCodec, not available here). The native code
 * writes key/value metadata into the video container; this replacement copies the video and keeps
 * the map in a side file ("<video>.pvgmeta", JSON) next to it, so what is written is read back.
 */
public final class PVGMetadata {

    private PVGMetadata() {
    }

    private static File sideFile(String videoPath) {
        return new File(videoPath + ".pvgmeta");
    }

    /** The metadata stored for the video, or null when the file does not exist. */
    public static Map<String, String> getFileMetadata(String videoPath) {
        if (videoPath == null || !new File(videoPath).isFile()) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        File side = sideFile(videoPath);
        if (!side.isFile()) {
            return result;
        }
        try (InputStream in = new FileInputStream(side)) {
            byte[] bytes = new byte[(int) side.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            JSONObject json = new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, json.optString(key));
            }
        } catch (IOException | JSONException e) {
            // An unreadable side file holds no metadata.
        }
        return result;
    }

    /** Copies the video from srcPath to dstPath with the given metadata; false when it fails. */
    public static boolean addMetadataToFile(String srcPath, String dstPath, Map<String, String> metadata) {
        if (srcPath == null || dstPath == null || !new File(srcPath).isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dstPath)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return false;
        }
        JSONObject json = new JSONObject();
        try {
            if (metadata != null) {
                for (Map.Entry<String, String> entry : metadata.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(sideFile(dstPath))) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return false;
        }
        return true;
    }
}
