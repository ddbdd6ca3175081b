/*
 * Provides static file helpers: copying one file to another, deleting by path, and writing an
 * InputStream to a path, either one bounded read or the whole stream. Both stream writers prepare
 * the target the same way: a directory path is rejected, an existing file is deleted, missing
 * parent directories are created, and the file is created new before it is opened. The class also
 * records once, at class load, whether external storage was mounted.
 */
package app.livephoto2;

import android.os.Environment;
import android.text.TextUtils;

import com.renvozo.library.livephoto.log.LiveLogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

    /**
     * True when the state is mounted or mounted read-only. It is computed once in the static
     * block, so later changes to the storage state are not reflected.
     */
    public static final boolean externalStorageMounted;

    static {
        String state = Environment.getExternalStorageState();
        externalStorageMounted
                = state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    /**
     * 从src拷贝到dst
     *
     * @param src 源文件
     * @param dst 目标文件
     * @return 是否拷贝完成
     */
    public static boolean copyFile(File src, File dst) {

        boolean isSuccess = false;

        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            // The results of mkdirs and createNewFile are not checked. If the folder still can't
            // be made, opening the output stream throws, and that is reported as false.
            File dstFileDir = dst.getParentFile();
            if (dstFileDir != null && !dstFileDir.exists()) {
                dstFileDir.mkdirs();
            }
            if (!dst.exists()) {
                dst.createNewFile();
            }
            fileInputStream = new FileInputStream(src);
            // The output stream is opened without append, so an existing dst is truncated.
            fileOutputStream = new FileOutputStream(dst);
            int readLength;
            byte[] buffer = new byte[1024];
            // The loop ends when read returns 0 or -1. A 2500-byte source is written as 1024, 1024
            // and then 452 bytes.
            while ((readLength = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, readLength);
            }
            // Reached only after every byte has been copied. Any IOException, including
            // FileNotFoundException for a missing src, yields false, and dst may be left partly
            // written.
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return isSuccess;
    }

    /**
     * 根据path删除文件
     *
     * @param filePath 文件路径
     */
    public static void deleteFile(String filePath) {
        // A null or empty path does nothing, and the result of delete is discarded.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 从输入流读取一次（最多count字节）写入path，结束后关闭输入流
     *
     * @param count       读取缓冲区大小
     * @param inputStream 输入流
     * @param path        存储的路径
     */
    public static void writeBytes(int count, InputStream inputStream, String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isDirectory()) {
                LiveLogUtils.i("FileUtils", "path is directory");
                return;
            }
            if (file.exists()) {
                file.delete();
            } else {
                // Only a missing parent is created. If mkdirs fails, the method returns without
                // closing inputStream.
                if (!file.getParentFile().exists()) {
                    if (!file.getParentFile().mkdirs()) {
                        LiveLogUtils.i("FileUtils", "path's parent not exists");
                        return;
                    }
                }
            }
            try {
                // Any return before the output is opened leaves the caller's inputStream open. It
                // is closed only in the finally block further down.
                if (!file.createNewFile()) {
                    LiveLogUtils.i("FileUtils", "file(path) create new file error");
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                LiveLogUtils.i("FileUtils", "IOException");
                return;
            }
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(path, false);
                // Reads until count bytes arrive or the stream ends. With count 4096 and a
                // 10000-byte stream, the first 4096 bytes are written and the rest is never read.
                byte[] bytes = new byte[count];
                int byteCount = 0;
                int n;
                while (byteCount < count && (n = inputStream.read(bytes, byteCount, count - byteCount)) != -1) {
                    byteCount += n;
                }
                // An empty stream writes nothing and leaves a zero-length file behind.
                if (byteCount > 0) {
                    outputStream.write(bytes, 0, byteCount);
                    outputStream.flush();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                LiveLogUtils.i("FileUtils", "FileNotFoundException");
            } catch (IOException e) {
                e.printStackTrace();
                LiveLogUtils.i("FileUtils", "IOException");
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Closes the caller's stream whether the write succeeded or failed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            LiveLogUtils.i("FileUtils", "InputStream is null or path is (null or empty)");
        }
    }

    /**
     * Copies the whole stream to path in 4096-byte chunks and returns true only after the last
     * chunk has been written and flushed. Returns false for an empty path, a directory, a file
     * that can't be created, or any IOException. needCloseStream decides whether the caller's
     * stream is closed afterwards.
     */
    public static boolean saveStream(InputStream stream, String path, boolean needCloseStream) {
        boolean success = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isDirectory()) {
                LiveLogUtils.i("FileUtils", "path is directory");
                return false;
            }
            // Prepares the target in the same way as writeBytes.
            if (file.exists()) {
                file.delete();
            } else {
                if (!file.getParentFile().exists()) {
                    if (!file.getParentFile().mkdirs()) {
                        LiveLogUtils.i("FileUtils", "path's parent not exists");
                        return false;
                    }
                }
            }
            try {
                if (!file.createNewFile()) {
                    LiveLogUtils.i("FileUtils", "file(path) create new file error");
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                LiveLogUtils.i("FileUtils", "IOException");
                // success is still false here.
                return success;
            }
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(path, false);
                int byteCount;
                byte[] bytes = new byte[1024 * 4];
                // Unlike writeBytes, the loop reads until end of stream, so a 10000-byte stream is
                // written as 4096, 4096 and then 1808 bytes.
                while ((byteCount = stream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, byteCount);
                }
                outputStream.flush();
                // If an exception breaks the loop, this line is never reached and the partly
                // written file stays on disk.
                success = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                LiveLogUtils.i("FileUtils", "FileNotFoundException");
            } catch (IOException e) {
                e.printStackTrace();
                LiveLogUtils.i("FileUtils", "IOException");
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // When needCloseStream is false, the stream stays open and the caller must close
                // it.
                if (needCloseStream && stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            LiveLogUtils.i("FileUtils", "InputStream is null or path is (null or empty)");
        }
        return success;
    }
}
