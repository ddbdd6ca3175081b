package app.upload;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffResource;
import com.renvozo.puff.PuffResourceUri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import appcontext.AppContextHolder;
import app.cache.CacheKey;
import collect.util.CollectionUtils;

/**
 * Uri/File 工具类
 */
public final class UriFileUtils {
    public static final int DEFAULT_FLAG = 0;
    private static final Gson gson = new Gson();

    /**
     * Returns the hex MD5 of the content, or null. With a Uri present, content is hashed only when
     * the resource is valid; otherwise the result is null and there is no fallback to the path. The
     * path branch needs b to be non-empty and the file to exist.
     */
    public static String computeResourceMd5(PuffBean puffBean) {
        Uri uri = puffBean.uri;
        String fileMd5 = null;
        if (uri != null) {
            if (puffBean.resource.isValid() && uri != null) {
                byte[] bytes = new byte[1024];
                InputStream inputStream = null;
                ParcelFileDescriptor pfd = null;
                MessageDigest messageDigest = null;
                try {
                    messageDigest = MessageDigest.getInstance("MD5");
                    pfd = AppContextHolder.context.getContentResolver().openFileDescriptor(uri, "r");

                    if (pfd != null) {
                        inputStream = new FileInputStream(pfd.getFileDescriptor());

                        int numBytes;
                        // Only numBytes bytes go into the digest, so a short last read never
                        // hashes bytes left over from the previous pass.
                        while ((numBytes = inputStream.read(bytes, 0, bytes.length)) != -1) {
                            messageDigest.update(bytes, 0, numBytes);
                        }
                        inputStream.close();
                    }

                    // If no descriptor could be opened, this still returns the hex digest of empty
                    // input rather than null.
                    fileMd5 = CacheKey.toHex(messageDigest.digest());
                } catch (Exception e) {
                    // 计算失败时返回 null
                } finally {
                    CacheKey.closeQuietly(inputStream);
                    CacheKey.closeQuietly(pfd);
                }
            }
        } else {
            String filePath = puffBean.filePath;
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    fileMd5 = CacheKey.fileMd5(file);
                }
            }
        }
        return fileMd5;
    }

    /**
     * The path branch always returns a non-null type and falls back to application/octet-stream.
     * The Uri branch returns whatever the resolver or the extension map gives, and that can be
     * null.
     */
    public static String getMimeType(final PuffBean puffBean) {
        if (puffBean == null) {
            return "application/octet-stream";
        }

        PuffResource puffResource = puffBean.resource;
        PuffFileType puffFileType = puffBean.fileType;
        String mimeType = "application/octet-stream";
        String fileExt = "";

        if (puffResource instanceof PuffResourceUri) {
            Uri uri = puffBean.uri;
            if (uri != null) {
                fileExt = puffFileType.extension;
                try {
                    // A Uri without a scheme throws here, and the catch keeps the default type.
                    if (uri.getScheme().equals("content")) {
                        ContentResolver cR = AppContextHolder.context.getContentResolver();
                        mimeType = cR.getType(uri);
                    } else {
                        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                        if (!TextUtils.isEmpty(fileExtension)) {
                            fileExt = fileExtension;
                        }
                        // The extension is lowercased so that an extension such as "JPG" still
                        // matches the map's lowercase entries.
                        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt.toLowerCase());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mimeType;
            }
        }

        // Reached when the resource is not a PuffResourceUri or uri is null. An extension in the path
        // overrides the type's extension, so "/x/a.PNG" looks up "png".
        String filePath = puffBean.filePath;
        fileExt = puffFileType.extension;
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        if (!TextUtils.isEmpty(fileExtension)) {
            fileExt = fileExtension;
        }
        if (fileExt == null || fileExt.isEmpty()) {
            return mimeType;
        }
        String fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt.toLowerCase());
        if (fileType != null) {
            return fileType;
        } else {
            return mimeType;
        }

    }

    /**
     * Builds prefix + "_" + fingerprint. A null fingerprint gives the text "prefix_null". An empty
     * path with no Uri gives "".
     */
    public static String buildCacheKey(PuffBean puffBean, CacheKey cacheKey) {
        String cacheKeyStr = "";
        Uri uri = puffBean.uri;
        if (uri != null) {
            cacheKeyStr = getFileCacheString(cacheKey, uri, puffBean.resource.isValid());
            return cacheKey.prefix + "_" + cacheKeyStr;
        } else {
            String filePath = puffBean.filePath;

            if (TextUtils.isEmpty(filePath)) {
                return cacheKeyStr;
            }
            File file = new File(filePath);

            // PuffConfig.enabled picks the metadata hash over the full-content MD5 for files.
            String fileCacheString = getFileCacheString(cacheKey, file, PuffConfig.enabled);
            cacheKeyStr = cacheKey.prefix + "_" + fileCacheString;
        }
        return cacheKeyStr;
    }

    /**
     * With reduceCpu set, this hashes the path, lastModified and length rather than the content.
     * An edit that keeps the size and the timestamp gives the same key. A path that is not a
     * regular file gives null.
     */
    private static String getFileCacheString(CacheKey cacheKey, File file, boolean reduceCpu) {
        String fileCacheString = null;
        if (reduceCpu) {
            if (file.isFile()) {
                try {
                    MessageDigest message = MessageDigest.getInstance("MD5");
                    String path = file.getAbsolutePath();
                    long ms = file.lastModified();
                    // The hash input is, for example, "/data/a.mp4/5000/2048" for lastModified
                    // 5000 and length 2048.
                    byte[] bytes = (path + "/" + ms + "/" + file.length()).getBytes();
                    message.update(bytes, 0, bytes.length);
                    byte[] digest = message.digest();
                    fileCacheString = CacheKey.toHex(digest);
                } catch (Exception e) {
                    // 计算失败时返回 null
                }
            }
        } else {
            String fileMD5 = CacheKey.fileMd5(file);
            if (!TextUtils.isEmpty(fileMD5)) {
                // Keeps 10 hex characters, which is 40 bits of the MD5.
                fileCacheString = fileMD5.substring(0, 10);
            } else {
                fileCacheString = fileMD5;
            }
        }
        return fileCacheString;
    }

    /**
     * For a Uri, only the path and the reported size go into the hash. When reduceCpu is false the
     * result is always null.
     */
    private static String getFileCacheString(CacheKey cacheKey, Uri uri, boolean reduceCpu) {
        String fileCacheString = null;
        if (reduceCpu) {
            if (uri != null) {
                try {
                    MessageDigest message = MessageDigest.getInstance("MD5");
                    String path = uri.getPath();
                    long size = getUriFileSize(uri);
                    byte[] bytes = (path + "/" + size).getBytes();
                    message.update(bytes, 0, bytes.length);
                    byte[] digest = message.digest();
                    fileCacheString = CacheKey.toHex(digest);
                } catch (Exception e) {
                    // 计算失败时返回 null
                }
            }
        } else {
            return null;
        }
        return fileCacheString;
    }

    /**
     * Produces "logMessage ：<message> \n logBody ：<stack trace>", and a null message is appended
     * as "null". A null throwable makes getMessage throw, which leads to the null return.
     */
    public static String formatLogMessage(final Throwable throwable) {
        try {
            String logBody = Log.getStackTraceString(throwable);
            String logMessage = throwable.getMessage();
            StringBuilder result = new StringBuilder();

            result.append("logMessage ：")
                    .append(logMessage)
                    .append(" \n ")
                    .append("logBody ：")
                    .append(logBody);
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gets the file size from a content URI in bytes.
     * Uses ContentResolver to open a file descriptor and get its size.
     *
     * @param fileUri The content URI of the file.
     * @return The size of the file in bytes, or 0 if size cannot be determined.
     */
    public static long getUriFileSize(Uri fileUri) {
        // Zero means the size could not be read. A negative stat size is returned unchanged.
        long size = 0;
        ContentResolver contentResolver = AppContextHolder.context.getContentResolver();
        ParcelFileDescriptor pfd = null;

        try {
            // Get a ParcelFileDescriptor from the URI
            // Mode "r" ensures read-only access, which is sufficient for getting size metadata.
            pfd = contentResolver.openFileDescriptor(fileUri, "r");

            if (pfd != null) {
                // Get the size using getStatSize()
                size = pfd.getStatSize();
            }

        } catch (FileNotFoundException e) {
            // Handle error: URI does not point to a valid file
            e.printStackTrace();
        } finally {
            // Ensure resources are closed
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return size;
    }

    /**
     * Returns null when uri is null or the file is over 100 MB. It returns an empty array when the
     * resource is not valid. After an IOException it returns null, not the bytes read so far.
     */
    public static byte[] readUriBytes(PuffBean puffBean) {
        Uri uri = puffBean.uri;
        if (uri == null) {
            return null;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (puffBean.resource.isValid()) {
            byte[] bytes = new byte[1024];
            ParcelFileDescriptor pfd = null;
            InputStream inputStream = null;

            try {
                ContentResolver contentResolver = AppContextHolder.context.getContentResolver();
                pfd = contentResolver.openFileDescriptor(uri, "r");
                // The limit is 100 * 1024 * 1024 = 104,857,600 bytes. The L suffix keeps the
                // product a long. A negative stat size passes this check.
                if (pfd != null && pfd.getStatSize() > 100 * 1024 * 1024L) {
                    pfd.close();
                    CollectionUtils.logError("uriToByteArray failed: The file size is too large");
                    return null;
                }

                inputStream = contentResolver.openInputStream(uri);
                int numBytes;
                while ((numBytes = inputStream.read(bytes)) != -1) {
                    byteArrayOutputStream.write(bytes, 0, numBytes);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                CacheKey.closeQuietly(inputStream);
                try {
                    if (pfd != null) {
                        pfd.close();
                    }
                    // Closing a ByteArrayOutputStream has no effect, so toByteArray below still
                    // works.
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return byteArrayOutputStream.toByteArray();
    }
}
