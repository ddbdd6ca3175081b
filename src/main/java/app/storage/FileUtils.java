/*
 * File-system helpers for deletion, extension parsing, deserialization and creating files or
 * directories. deleteFileSafely and the immediate mode of deleteRecursively rename the target to
 * its path plus "_del" before deleting it, first removing any existing entry of that name.
 * Creation only proceeds when StorageUtils.hasEnoughSpace(0) reports external storage available.
 */
package app.storage;

import android.os.Environment;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.DeviceParamsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class FileUtils {

    /**
     * Returns false only for a null or absent file. A file with immediate false returns
     * file.delete(); every other case returns true whatever the deletes report. A recursive
     * directory has each child deleted non-immediately and then itself; a non-recursive call
     * deletes every child, subdirectories fully, but keeps the directory.
     */
    public static boolean deleteRecursively(File file, boolean isRecursive, boolean immediate) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isFile()) {
            if (!immediate) {
                return file.delete();
            }
            // The path was a file, so isDirectory below is false and true is returned regardless
            // of this delete's result.
            deleteFileSafely(file);
        }

        if (file.isDirectory()) {
            if (isRecursive) {
                if (immediate) {
                    // Example: /data/cache is renamed to /data/cache_del; an already existing
                    // /data/cache_del is removed first so the rename can take that name.
                    File deletionMarker = new File(file.getAbsolutePath() + "_del");
                    if (deletionMarker.exists()) {
                        deleteRecursively(deletionMarker, true, true);
                    }
                    file.renameTo(deletionMarker);
                    file = deletionMarker;
                }
                File[] children = file.listFiles();
                if (children != null && children.length > 0) {
                    for (File child : children) {
                        deleteRecursively(child, true, false);
                    }
                    file.delete();
                    return true;
                }
                file.delete();
            } else {
                File[] children = file.listFiles();
                if (children != null && children.length > 0) {
                    for (File child : children) {
                        deleteRecursively(child, true, true);
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Null or empty paths are ignored; otherwise deleteFileSafely runs and its result is dropped.
     */
    public static void deleteByPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            deleteFileSafely(file);
        }
    }

    /**
     * Renames file to its path plus "_del" and deletes that marker, returning the delete result;
     * false for null or absent files. If the rename fails, the marker is missing, so false is
     * returned and the original stays.
     */
    public static boolean deleteFileSafely(File file) {
        if (file != null && file.exists()) {
            File deletionMarker = new File(file.getAbsolutePath() + "_del");
            if (deletionMarker.exists()) {
                deletionMarker.delete();
            }
            file.renameTo(deletionMarker);
            return deletionMarker.delete();
        }
        return false;
    }

    /**
     * Returns the text after the last dot: "photo.jpg" gives "jpg", "a." gives an empty string,
     * and null, "", "noext" or ".hidden", whose only dot is at index 0, give null.
     */
    public static String getFileExtension(String path) {
        if (path == null || "".equals(path)) {
            return null;
        }
        int lastDotIndex = path.lastIndexOf(".");
        if (lastDotIndex <= 0) {
            return null;
        }
        if (lastDotIndex + 1 > path.length()) {
            return null;
        }
        return path.substring(lastDotIndex + 1, path.length());
    }

    /**
     * Reads one object from the file; returns null for an absent file, a null path, or any failure
     * opening, reading, resolving the class or casting, after printing the stack trace.
     */
    public static Serializable readSerializable(String pathStr) {
        Serializable result = null;
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;

        try {
            File file = new File(pathStr);
            if (!file.exists()) {
                return null;
            }

            fileInputStream = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(fileInputStream);
            result = (Serializable) objectInputStream.readObject();
        } catch (Exception e) {
            Debug.DebugLevel debugLevel = Debug.level;
            e.printStackTrace();
        } finally {
            // Closing the ObjectInputStream also closes the file stream under it; the file stream
            // is closed directly only when the object stream was never built.
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            } else if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
        return result;
    }

    public static boolean isPathAccessible(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return DeviceParamsHelper.isExternalStorageAvailable() && new File(path).exists();
    }

    /**
     * Returns null when external storage is unavailable or path is empty; otherwise the File, even
     * if mkdirs failed.
     */
    public static File getOrCreateDir(String path) {
        if (!StorageUtils.hasEnoughSpace(0)) {
            return null;
        } else if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }
    }

    /**
     * Creates an empty file at path when absent, first creating its parent if needed. When the
     * path has no parent, or the parent is empty, root or still missing, the external storage root
     * plus "/" is the directory checked or created instead; createNewFile errors are only logged.
     */
    public static void createFileIfAbsent(String path) {
        if (!StorageUtils.hasEnoughSpace(0)) {
            return;
        }

        Debug.log("createNewFile path = " + path);
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File targetFile = new File(path);
        if (!targetFile.exists()) {
            if (targetFile.isDirectory()) {
                targetFile.mkdirs();
            } else {
                String parentDir = Environment.getExternalStorageDirectory().getPath() + "/";

                if (!TextUtils.isEmpty(path)) {
                    String parent = new File(path).getParent();
                    if (!TextUtils.isEmpty(parent)) {
                        parent = parent + "";
                        if (!isPathAccessible(parent)) {
                            getOrCreateDir(parent);
                        }
                        File parentDirFile = new File(parent);

                        try {
                            if (parentDirFile.exists()) {
                                if (!parentDirFile.getPath().equals("")) {
                                    if (!parentDirFile.getPath().equals("/")) {
                                        parentDir = parent;
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }

                Debug.log("createNewFile getParentPath = " + parentDir);

                if (new File(parentDir).exists()) {
                    try {
                        targetFile.createNewFile();
                    } catch (IOException ioException) {
                        Debug.printException(ioException);
                    }
                } else if (new File(parentDir).mkdirs()) {
                    try {
                        targetFile.createNewFile();
                    } catch (IOException ioException) {
                        Debug.printException(ioException);
                    }
                }
            }
        }
    }
}
