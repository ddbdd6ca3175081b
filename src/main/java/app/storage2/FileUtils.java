/*
 * Static file helpers that report success as a boolean instead of throwing; IO errors are printed
 * and become false. moveFile validates the source, removes an existing target file and makes sure
 * the target's parent directory exists, then copies through copyStream. copyStream creates the
 * target with createFile and always closes both streams. deleteDirectory recurses through
 * deleteFile and itself. The static block fills a map from hex file-signature prefixes to
 * extensions.
 */
package app.storage2;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作工具
 */
public final class FileUtils {

    static {
        // Keys are uppercase hex of a file's leading bytes; png and gif each appear with a shorter
        // and a longer prefix, and two keys map to mpg.
        SimpleArrayMap<String, String> map = new ArrayMap<>();

        map.put("FFD8FF", "jpg");
        map.put("89504E47", "png");
        map.put("89504E", "png");

        map.put("474946", "gif");
        map.put("47494638", "gif");

        map.put("49492A00", "tif");
        map.put("424D", "bmp");

        map.put("41433130", "dwg"); // CAD
        map.put("38425053", "psd");
        map.put("7B5C727466", "rtf"); //日记本
        map.put("3C3F786D6C", "xml");
        map.put("68746D6C3E", "html");
        map.put("44656C69766572792D646174653A", "eml"); //邮件

        map.put("D0CF11E0", "doc");
        map.put("5374616E64617264204A", "mdb");
        map.put("252150532D41646F6265", "ps");
        map.put("255044462D312E", "pdf");

        map.put("504B0304", "zip");
        map.put("52617221", "rar");
        map.put("57415645", "wav");
        map.put("41564920", "avi");

        map.put("2E524D46", "rm");
        map.put("000001BA", "mpg");
        map.put("000001B3", "mpg");
        map.put("6D6F6F76", "mov");
        map.put("3026B2758E66CF11", "asf");
        map.put("4D546864", "mid");
        map.put("1F8B08", "gz");
    }

    /**
     * 关闭流
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored so callers can pass a stream that was never opened.
        if (closeable == null) {
            return;
        }
        try {
            // A failing close is printed, not thrown, so finally blocks that call this keep their
            // earlier result.
            closeable.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移动文件,如果target所在目录不存在,会自动创建
     */
    public static boolean moveFile(File src, File target, boolean deleteOrigin) {
        if (src == null || target == null) {
            return false;
        }
        // 原路径检查
        if (!src.exists() || !src.isFile()) {
            return false;
        }
        // 目标路径检查
        try {
            // Canonical paths catch the same file reached through different spellings, such as
            // a/../b and b; without this the target delete below would remove the source.
            if (src.getCanonicalFile().equals(target.getCanonicalFile())) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Only an existing regular file is removed; a directory at the target path stays and the
        // copy later fails in createFile.
        if (target.exists() && target.isFile()) {
            deleteFile(target);
        }
        File parent = target.getParentFile();
        // A bare name such as "x.txt" has no parent and is rejected.
        if (parent == null) {
            return false;
        }
        if (parent.exists()) {
            if (!parent.isDirectory()) {
                return false;
            }
        } else {
            if (!parent.mkdirs()) {
                return false;
            }
        }
        try {
            // copyStream closes this new input stream on every path, including when it can't
            // create the target.
            if (copyStream(new FileInputStream(src), target)) {
                // With deleteOrigin false the result is true; otherwise it is the delete's result,
                // so false can mean the copy exists but the source remains.
                return !deleteOrigin || deleteFile(src);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 创建文件,如果所在目录不存在,会自动创建
     */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        // An existing file counts as success and is left untouched; an existing directory counts
        // as failure.
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent == null) {
            return false;
        }
        if (parent.exists()) {
            if (!parent.isDirectory()) {
                return false;
            }
        } else {
            if (!parent.mkdirs()) {
                return false;
            }
        }
        try {
            // Returns false if the file appeared after the exists check.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除指定目录所有文件
     */
    public static boolean deleteDirectory(File file) {
        if (file == null) {
            return false;
        } else if (!file.exists()) {
            // A missing directory is treated as already deleted.
            return true;
        } else if (!file.isDirectory()) {
            return false;
        }
        File[] files = file.listFiles();
        // listFiles returns null on an IO error or without read permission.
        if (files == null) {
            return false;
        }
        // Children are removed depth first and the walk stops at the first failure, leaving the
        // rest in place; the directory itself goes last because File.delete fails on a non-empty
        // directory.
        for (File f : files) {
            if (f.isFile()) {
                if (!deleteFile(f)) {
                    // 删除文件夹下的文件失败
                    return false;
                }
            } else if (f.isDirectory()) {
                if (!deleteDirectory(f)) {
                    // 删除文件夹下的文件失败
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * 删除指定路径文件
     */
    public static void deleteFile(String path) {
        // A null or blank path becomes a null File, for which deleteFile returns false; that
        // result is discarded here.
        deleteFile(toFile(path));
    }

    /**
     * 删除指定路径文件
     */
    public static boolean deleteFile(File file) {
        // False for null or a directory, true for a missing file, otherwise the result of delete.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /**
     * 获取File
     */
    public static File toFile(String path) {
        // Whitespace-only paths count as empty.
        if (path == null || path.trim().length() == 0) {
            return null;
        }
        return new File(path);
    }

    /**
     * 文件大小,单位KB
     */
    public static double fileSizeKb(String path) {
        File file = toFile(path);
        if (file != null && file.exists()) {
            // Example: 2560 bytes gives 2.5; -1 marks a missing file or blank path, distinct from
            // 0.0 for an empty file.
            return (double) file.length() / 1024;
        }
        return -1;
    }

    /**
     * 把输入流写入目标文件,结束后关闭两端的流
     */
    public static boolean copyStream(FileInputStream src, File target) {
        // The input stream is closed here as well, since this method takes ownership of it.
        if (target == null || !createFile(target)) {
            closeQuietly(src);
            return false;
        }

        int len = 0;
        final byte[] buffer = new byte[1024];
        BufferedOutputStream outBuff = null;
        try {
            // false means truncate, so a shorter source leaves no trailing old bytes.
            outBuff = new BufferedOutputStream(new FileOutputStream(target, false));
            // Only len bytes are written, since the last read may fill only part of the 1024-byte
            // buffer.
            while ((len = src.read(buffer)) != -1) {
                outBuff.write(buffer, 0, len);
            }
            outBuff.flush();
        } catch (final IOException e) {
            e.printStackTrace();
            // finally still closes both streams before this false is returned; a partly written
            // target stays on disk.
            return false;
        } finally {
            closeQuietly(src);
            closeQuietly(outBuff);
        }
        return true;
    }
}
