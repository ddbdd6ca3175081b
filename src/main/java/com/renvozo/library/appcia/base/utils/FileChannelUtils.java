/*
 * Stores one variable-length record per file through a fixed-size memory-mapped region: a 4-byte
 * big-endian length at offset 0, followed by that many payload bytes from offset 4. The write,
 * append, reset and length paths open the file read-write and map maxBytes bytes from offset 0,
 * which grows a shorter file to that size. Each path then edits or reads the buffer and closes the
 * channel and the file through close. Write and append first run a free-space check whose result
 * is kept in one shared static estimate that later checks draw down. Because maxBytes sets both
 * the mapped size and the payload limit, a reader given a smaller maxBytes than the writer can
 * reject or fail on a record the writer accepted.
 */
package com.renvozo.library.appcia.base.utils;

import android.os.StatFs;
import android.text.TextUtils;

import com.renvozo.library.appcia.base.log.AppCIALog;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

/**
 * FileChannel工具类
 */
public class FileChannelUtils {
    /**
     * Log tag passed to every AppCIALog call in this class.
     */
    private static final String TAG = "FCU";
    /**
     * Offset of the 4-byte length header; the mapping also starts here.
     */
    private static final int LENGTH_START_POSITION = 0;
    /**
     * Payload offset, right after the 4-byte header, so maxBytes - 4 bytes are left for payload.
     */
    private static final int DATA_START_POSITION = 4;
    /**
     * Region size used by the overloads that take no maxBytes: 4096 bytes, so at most 4092 payload
     * bytes.
     */
    private static final int DEFAULT_MMAP_SIZE = 4 * 1024;
    /**
     * Estimated free bytes left after the last disk check; each later check subtracts its maxBytes
     * instead of querying the file system again.
     */
    private static long sIsAvailableCache;

    /**
     * Static-only helper; throwing here makes instantiation fail even through reflection.
     */
    private FileChannelUtils() {
        throw new UnsupportedOperationException();
    }

    /**
     * 通过内存映射的方式写入原始数据
     *
     * @param file     要写入的文件
     * @param bytes    文件数据
     * @param maxBytes 文件最大size
     */
    public static void mmapSetFileString(File file, byte[] bytes, int maxBytes) {
        // A zero-length array is rejected, so a record of length 0 is never written here; readers
        // treat a length of 0 as no content.
        if (file == null || maxBytes <= 0 || bytes == null || bytes.length == 0) {
            AppCIALog.w1(TAG, "input param is error path:" + file + ", data=" + bytes + ", mszie=" + maxBytes);
            return;
        }
        FileChannel fileChannel = null;
        RandomAccessFile randomAccessFile = null;
        // The payload must fit after the header: with maxBytes 4096, 4092 bytes pass and 4093 are
        // rejected before any disk check or file open.
        if (bytes.length > maxBytes - DATA_START_POSITION) {
            AppCIALog.w1(TAG, "len is not illegal len =" + bytes.length + " vs mszie=" + maxBytes);
            return;
        }
        //判断余量
        if (!hasEnoughDiskSpace(file, maxBytes)) {
            return;
        }
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            fileChannel = randomAccessFile.getChannel();
            if (fileChannel != null) {
                // Mapping the full maxBytes region extends the file to maxBytes if it is shorter,
                // so the file size does not follow the payload length.
                MappedByteBuffer mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, LENGTH_START_POSITION, maxBytes);
                mappedByteBuffer.position(0);
                // ByteBuffer writes big-endian by default, so length 10 becomes the bytes 00 00 00
                // 0A, matching how the readers decode it.
                ByteBuffer lenBuffer = ByteBuffer.allocate(4);
                lenBuffer.putInt(bytes.length);
                byte[] lenData = lenBuffer.array();
                mappedByteBuffer.put(lenData);
                mappedByteBuffer.position(DATA_START_POSITION);
                // Bytes from an earlier, longer record stay past the new end; readers ignore them
                // because they stop at the stored length.
                mappedByteBuffer.put(bytes);
            }
        } catch (FileNotFoundException e) {
            AppCIALog.e(TAG, e, "open file failure!");
        } catch (IOException e) {
            AppCIALog.e(TAG, e, "mmap file failure!");
        } finally {
            close(fileChannel, randomAccessFile);
        }
    }

    /**
     * 通过mmap方式写入字符串
     *
     * @param file    要写入的文件
     * @param content 写入的字符串内容
     */
    public static void mmapSetFileString(File file, String content) {
        mmapSetFileString(file, content, DEFAULT_MMAP_SIZE);
    }

    /**
     * 通过mmap方式写入字符串
     *
     * @param file     要写入的文件
     * @param content  写入的字符串内容
     * @param maxBytes 文件最大
     */
    public static void mmapSetFileString(File file, String content, int maxBytes) {
        // Empty or null strings never reach the byte overload, which would also reject them.
        if (TextUtils.isEmpty(content)) {
            AppCIALog.w1(TAG, "input param is error value=" + content);
            return;
        }
        // Throwable is caught so that any failure in encoding or writing is logged here and never
        // thrown to the caller.
        try {
            byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
            mmapSetFileString(file, bytes, maxBytes);
        } catch (Throwable e) {
            AppCIALog.e(TAG, e, "getBytes error!");
        }
    }

    /**
     * 通过mmap方式读取文件中的string
     *
     * @param file 要读取的文件
     * @return string
     */
    public static String mmapGetFileString(File file) {
        return mmapGetFileString(file, DEFAULT_MMAP_SIZE);
    }

    /**
     * 通过mmap方式读取文件中的string
     *
     * @param file     要读取的文件
     * @param maxBytes 文件最大size
     * @return string
     */
    public static String mmapGetFileString(File file, int maxBytes) {
        // Every failure path returns "", so the caller cannot tell a missing record from a read
        // error.
        if (file == null || maxBytes <= 0) {
            AppCIALog.w1(TAG, "input param is error path:" + file + ", mszie=" + maxBytes);
            return "";
        }
        try {
            byte[] bytes = mmapGetFileByte(file, maxBytes);
            if (bytes == null) {
                return "";
            } else {
                return new String(bytes, StandardCharsets.UTF_8);
            }
        } catch (Throwable e) {
            AppCIALog.w1(TAG, "ge=" + e);
            return "";
        }
    }

    /**
     * 获取文件映射数据
     *
     * @param file     文件
     * @param maxBytes 文件最大size
     * @return 读取的数据
     */
    public static byte[] mmapGetFileByte(File file, int maxBytes) {
        if (file == null || maxBytes <= 0) {
            AppCIALog.w1(TAG, "input param is error path:" + file + ", mszie=" + maxBytes);
            return null;
        }
        // A file of 4 bytes or less cannot hold both a header and any payload, so it is treated as
        // empty without being opened.
        if (file.length() <= DATA_START_POSITION) {
            return null;
        }
        FileChannel fileChannel = null;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            fileChannel = randomAccessFile.getChannel();
            if (fileChannel == null) {
                return null;
            }
            // The read also maps read-write with maxBytes, so reading a shorter file grows it to
            // maxBytes.
            MappedByteBuffer mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, LENGTH_START_POSITION, maxBytes);
            byte[] lenData = new byte[4];
            mappedByteBuffer.position(LENGTH_START_POSITION);
            mappedByteBuffer.get(lenData);
            ByteBuffer lenBuffer = ByteBuffer.allocate(4);
            lenBuffer.put(lenData, LENGTH_START_POSITION, 4);
            //反转，重置位置，mark。
            lenBuffer.flip();
            int len = lenBuffer.getInt(); //获取存储的内容的长度
            // A stored length of 0 means reset or never written; a negative value comes from a
            // corrupt header.
            if (len <= 0) {
                return null;
            } else if (len > maxBytes) {
                AppCIALog.w1(TAG, "len is not illegal len =" + len + " vs mszie=" + maxBytes);
                return null;
            }
            final byte[] result = new byte[len];
            mappedByteBuffer.position(DATA_START_POSITION);
            mappedByteBuffer.get(result);
            return result;
        } catch (FileNotFoundException e) {
            AppCIALog.e(TAG, e, "open file failure!");
        } catch (Exception e) {
            AppCIALog.e(TAG, e, "mmap file failure!");
        } finally {
            close(fileChannel, randomAccessFile);
        }
        return null;
    }

    /**
     * 取内存映射数据长度
     */
    private static int getContentLength(MappedByteBuffer mBuffer) {
        // Reads the big-endian int at offset 0 and moves the buffer position to 4 as a side
        // effect; callers set the position again before writing.
        byte[] lenData = new byte[4];
        mBuffer.position(LENGTH_START_POSITION);
        mBuffer.get(lenData);
        ByteBuffer lenBuffer = ByteBuffer.allocate(4);
        lenBuffer.put(lenData, LENGTH_START_POSITION, 4);
        //反转，重置位置，mark。
        lenBuffer.flip();
        return lenBuffer.getInt();
    }

    /**
     * 追加字符串
     */
    public static void appendContent(File file, String content, int maxBytes) {
        if (TextUtils.isEmpty(content)) {
            AppCIALog.w1(TAG, "input param is error value=" + content);
            return;
        }
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        appendContent(file, bytes, maxBytes);
    }

    /**
     * 追加字符串
     *
     * @param file     要写入的文件
     * @param data     要追加的数据
     * @param maxBytes 文件最大
     */
    public static void appendContent(File file, byte[] data, int maxBytes) {
        // Unlike the full write, an empty array is accepted here; it leaves the payload as it is
        // and writes the current length back.
        if (file == null || maxBytes <= 0 || data == null) {
            AppCIALog.w1(TAG, "input param is error path:" + file + ", data=" + data + ", mszie=" + maxBytes);
            return;
        }
        FileChannel fileChannel = null;
        RandomAccessFile randomAccessFile = null;
        try {
            //判断余量
            if (!hasEnoughDiskSpace(file, maxBytes)) {
                return;
            }
            randomAccessFile = new RandomAccessFile(file, "rw");
            fileChannel = randomAccessFile.getChannel();
            if (fileChannel == null) {
                return;
            }
            MappedByteBuffer mBuffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, maxBytes);
            int maxDataSize = maxBytes - DATA_START_POSITION;
            int contentLen = getContentLength(mBuffer);
            // A negative or oversized header is treated as an empty record, so appending to a
            // corrupt file starts the payload again at offset 4.
            if (contentLen < 0 || contentLen > maxDataSize) {
                AppCIALog.w1(TAG, "stored len is illegal len =" + contentLen + " vs mszie=" + maxBytes);
                contentLen = 0;
            }
            // The sum is taken as a long so that a huge data length cannot overflow int and slip
            // past the limit; with maxBytes 4096, 4000 stored plus 100 new gives 4100 > 4092,
            // which is rejected.
            long totalLen = (long) contentLen + data.length;
            if (totalLen > maxDataSize) {
                AppCIALog.w1(TAG, "len is not illegal len =" + totalLen + " vs mszie=" + maxBytes);
                return;
            }
            // The payload is written before the header is updated, so if put throws, the old
            // length still covers only the old data.
            mBuffer.position(contentLen + DATA_START_POSITION); //文件末尾
            mBuffer.put(data);
            // The new total replaces the header; for 4000 stored plus 50 new, the header becomes
            // 4050.
            mBuffer.position(LENGTH_START_POSITION);
            ByteBuffer lenBuffer = ByteBuffer.allocate(4);
            lenBuffer.putInt((int) totalLen);
            byte[] contentBuf = lenBuffer.array();
            mBuffer.put(contentBuf);
        } catch (Exception e) {
            AppCIALog.w1(TAG, e.toString());
        } finally {
            close(fileChannel, randomAccessFile);
        }
    }

    /**
     * 重置，清空文件数据
     *
     * @param file       要写入的文件
     * @param bufferSize 文件最大
     */
    public static void reset(File file, int bufferSize) {
        if (file == null || bufferSize <= 0) {
            AppCIALog.w1(TAG, "input param is error path: " + file + ",mszie=" + bufferSize);
            return;
        }
        RandomAccessFile randomAccessFile = null;
        FileChannel fileChannel = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            fileChannel = randomAccessFile.getChannel();
            MappedByteBuffer mBuffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, LENGTH_START_POSITION, bufferSize);
            // A newly allocated heap buffer is all zeros, so this writes zeros over the header and
            // the whole payload; later reads see length 0 and return null or "".
            ByteBuffer byteBuffer = ByteBuffer.allocate(bufferSize);
            mBuffer.position(LENGTH_START_POSITION);
            mBuffer.put(byteBuffer.array());
        } catch (Exception e) {
            AppCIALog.w1(TAG, e.toString());
        } finally {
            close(fileChannel, randomAccessFile);
        }
    }


    /**
     * 检测磁盘剩余空间是否足够，优先使用缓存的余量
     */
    private static boolean hasEnoughDiskSpace(File file, int maxBytes) {
        File pathFile = null;
        try {
            // Cache path: while the estimate is positive, each call subtracts maxBytes under the
            // class lock and passes. For example, 1,000,000 free bytes with maxBytes 4096 leaves
            // 995,904 after the first check, and each later call takes another 4096 until the
            // estimate reaches 0 or less; the file system is then queried again.
            if (sIsAvailableCache > 0) {
                //先检查缓存
                synchronized (FileChannelUtils.class) {
                    sIsAvailableCache -= maxBytes;
                    if (sIsAvailableCache > 0) {
                        return true;
                    }
                }
            }
            if (file == null) {
                AppCIALog.w1(TAG, "path is null!");
                return false;
            } else if (file.isDirectory()) {
                pathFile = file;
            } else {
                pathFile = file.getParentFile();
            }
            if (pathFile == null) {
                pathFile = file;
            }
            String path = pathFile.getAbsolutePath();
            if (TextUtils.isEmpty(path)) {
                AppCIALog.w1(TAG, "path is null!");
                return false;
            }

            long availableSize = new StatFs(path).getAvailableBytes();
            boolean isAvailable = availableSize >= maxBytes;
            if (!isAvailable) {
                AppCIALog.d1(TAG, "not e " + availableSize + " vs " + maxBytes);
                return isAvailable;
            }
            // Only a passing query refreshes the estimate, which becomes the free bytes minus this
            // request.
            synchronized (FileChannelUtils.class) {
                sIsAvailableCache = availableSize - maxBytes;
            }
            return isAvailable;
        } catch (Throwable e) {
            AppCIALog.w1(TAG, "stat:" + e);
            return hasEnoughDiskSpaceByFile(pathFile == null ? file : pathFile, maxBytes);
        }
    }

    /**
     * 通过File检测磁盘使用情况
     */
    private static boolean hasEnoughDiskSpaceByFile(File file, int maxBytes) {
        if (file == null) {
            return false;
        }
        boolean isAvailable;
        // getUsableSpace returns 0 for a path it cannot read, so such a path fails the check
        // instead of throwing.
        long availableSize = file.getUsableSpace();
        isAvailable = availableSize >= maxBytes;
        if (isAvailable) {
            synchronized (FileChannelUtils.class) {
                sIsAvailableCache = availableSize - maxBytes;
            }
        }
        return isAvailable;
    }

    /**
     * 获取文件中存储的内容长度
     *
     * @param file     要读取的文件
     * @param maxBytes 文件最大
     */
    public static int getContentLength(File file, int maxBytes) {
        if (file == null || maxBytes <= 0) {
            AppCIALog.w1(TAG, "input param is error path: " + file + ",mszie=" + maxBytes);
            // -1 marks bad input or a failed open or map; the value read from the header itself
            // can also be 0 or any other int.
            return -1;
        }
        RandomAccessFile randomAccessFile = null;
        FileChannel fileChannel = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            fileChannel = randomAccessFile.getChannel();
            // Mapping maxBytes here also grows a shorter file to that size before the header is
            // read.
            MappedByteBuffer mBuffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, LENGTH_START_POSITION, maxBytes);
            return getContentLength(mBuffer);
        } catch (Exception e) {
            AppCIALog.w1(TAG, e.toString());
        } finally {
            close(fileChannel, randomAccessFile);
        }
        return -1;
    }

    /**
     * Closes in argument order, so callers pass the channel before its RandomAccessFile; null
     * entries are skipped, and an IOException is logged and does not stop the rest from closing.
     */
    public static void close(Closeable... os) {
        if (os == null || os.length == 0) {
            return;
        }
        for (Closeable c : os) {
            if (c == null) {
                continue;
            }
            try {
                c.close();
            } catch (IOException e) {
                AppCIALog.e(TAG, e, "");
            }
        }
    }
}
