/*
 * Checks whether an uncompressed hprof heap dump file is structurally complete by streaming it
 * once from start to end. parseHprofFile checks the path and opens the file, then
 * checkHprofIntegrity validates the header. It then walks every record (tag, time, length, body),
 * skipping each body without parsing it. A text report builds up in a shared StringBuilder and
 * comes back with a validity flag in Result. A truncated or unreadable record makes the result
 * invalid without aborting the walk, unless the stream ends inside a record header.
 */
package com.renvozo.library.appcia.crash.utils;

import com.renvozo.library.appcia.base.log.AppCIALog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class HprofGzipIntegrityChecker {
    private static final String TAG = "HprofChecker";

    // 解析hprof文件
    public static Result parseHprofFile(String hprofFilePath) {
        StringBuilder result = new StringBuilder();

        // The suffix match is case-sensitive, so "dump.HPROF" and null are both rejected before
        // any file access.
        if (hprofFilePath == null || !hprofFilePath.endsWith(".hprof")) {
            return new Result(false, "文件不是.hprof结尾: " + hprofFilePath);
        }

        // Try-with-resources closes the file stream; the DataInputStream wrapper closes it again,
        // which is harmless.
        try (InputStream fileInputStream = new FileInputStream(hprofFilePath)) {
            result.append("开始解析hprof文件: ").append(hprofFilePath).append('\n');
            return checkHprofIntegrity(fileInputStream, result);
        } catch (IOException e) {
            AppCIALog.e1(TAG, "I/O异常: " + e.getMessage(), e);
            return new Result(false, "I/O异常：" + e.getMessage());
        }
    }

    // 检查hprof完整性
    private static Result checkHprofIntegrity(InputStream hprofInputStream, StringBuilder result) {
        // The reads below are big-endian, as DataInputStream defines them.
        try (DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(hprofInputStream, 128 * 1024))) { // 128KB缓冲区
            // 1. 读取并校验文件头：Magic String
            String magicString = readNullTerminatedString(dataInputStream);
            // Uses a prefix match, so any version suffix after the magic text is accepted.
            if (!magicString.startsWith("JAVA PROFILE")) {
                result.append("文件头错误: Magic String不是JAVA PROFILE开头").append('\n');
                AppCIALog.d1(TAG, "文件头错误: Magic String不是JAVA PROFILE开头");
                return new Result(false, result.toString());
            }

            // 2. 读取ID Size
            int idSize = dataInputStream.readInt();
            // Only 4 or 8 is accepted, since identifiers in the dump are that many bytes wide.
            if (idSize != 4 && idSize != 8) {
                result.append("文件头错误: ID Size不是4或8").append('\n');
                AppCIALog.d1(TAG, "文件头错误: ID Size不是4或8");
                return new Result(false, result.toString());
            }

            // 3. 读取时间戳
            long timestamp = dataInputStream.readLong();

            result.append("头部信息读取正常，ID长度=").append(idSize)
                    .append("，时间戳=").append(timestamp).append('\n');
            AppCIALog.d1(TAG, "头部信息读取正常，ID长度=" + idSize + "，时间戳=" + timestamp);

            // 4. 顺序读取Block数据，检查完整性
            byte[] buffer = new byte[64 * 1024]; // 64KB缓冲区
            int blockSequence = 0;
            long processedBytes = 0;
            boolean allBlocksValid = true;
            int exceptionCount = 0;

            while (true) {
                try {
                    // Hitting EOF here, exactly at a record boundary, is the only clean end of the
                    // scan.
                    dataInputStream.readUnsignedByte(); // 读取Tag，读到文件尾时抛EOFException
                } catch (EOFException e) {
                    AppCIALog.e1(TAG, "解析结束，总块数: " + blockSequence);
                    break;
                }

                try {
                    dataInputStream.readInt(); // Time，暂时用不到
                    // Read as unsigned, so the length ranges from 0 to 4294967295 bytes.
                    long bodyLength = readUnsignedInt(dataInputStream);
                    if (bodyLength < 0) { // 负长度
                        AppCIALog.e1(TAG, "检测到负长度，块序号: " + (blockSequence + 1));
                        exceptionCount++;
                        allBlocksValid = false;
                        continue;
                    }

                    long bytesToRead = bodyLength; // 需要读取的字节数
                    boolean readFailed = false;
                    // Bodies are drained in chunks of up to 64 KB; for example, a length of 150000
                    // reads 65536, 65536, then 18928. The min keeps the int cast within the buffer
                    // size.
                    while (bytesToRead > 0) {
                        try {
                            int bytesRead = dataInputStream.read(buffer, 0, (int) Math.min(bytesToRead, buffer.length));
                            // A -1 means the file ended mid-body; the remaining count stays
                            // positive and is reported below as truncation.
                            if (bytesRead < 0) { // 读到末尾
                                break;
                            }
                            bytesToRead -= bytesRead;
                        } catch (IOException e) {
                            AppCIALog.e1(TAG, "IO异常，块序号: " + (blockSequence + 1) + "，异常: " + e.getMessage());
                            exceptionCount++;
                            allBlocksValid = false;
                            readFailed = true;
                            break;
                        }
                    }

                    // 如果bytesToRead > 0，说明虽然文件没在块头前结束，但块体读不到那么多，属于截断
                    if (!readFailed && bytesToRead > 0) {
                        AppCIALog.d1(TAG, "块未完整跳过，剩余: " + bytesToRead + " 字节，块序号: " + (blockSequence + 1));
                        exceptionCount++;
                        allBlocksValid = false;
                    }
                    // Damaged blocks are counted here too, so the block count is the number of
                    // records seen.
                    blockSequence++;
                    // 累计块总字节数（Tag + Time + Length + Body）
                    processedBytes += (1 + 4 + 4 + bodyLength); // 1字节Tag + 4字节Time + 4字节Length + Body
                } catch (EOFException e) {
                    AppCIALog.e1(TAG, "块结构不完整，提前到达文件尾，块序号: " + (blockSequence + 1));
                    exceptionCount++;
                    allBlocksValid = false;
                    break;
                }
            }

            result.append("检测结束。总块数：").append(blockSequence)
                    .append("，异常块数：").append(exceptionCount)
                    .append("，总读取字节：").append(processedBytes).append('\n');
            AppCIALog.d1(TAG, "检测结束。总块数=" + blockSequence + "，异常块数=" + exceptionCount + "，总读取字节=" + processedBytes);
            // Valid only if the header passed and no record was truncated or failed to read.
            return new Result(allBlocksValid, result.toString());
        } catch (EOFException e) {
            result.append("检测到文件提前结束：文件可能被截断或损坏。\n");
            AppCIALog.e1(TAG, "检测到文件提前结束：文件可能被截断或损坏。");
            return new Result(false, result.toString());
        } catch (IOException e) {
            result.append("I/O异常：").append(e.getMessage()).append('\n');
            AppCIALog.e1(TAG, "I/O异常：" + e.getMessage(), e);
            return new Result(false, result.toString());
        } catch (Exception e) {
            result.append("其他异常：").append(e.getMessage()).append('\n');
            AppCIALog.e1(TAG, "其他异常：" + e.getMessage(), e);
            return new Result(false, result.toString());
        }
    }

    /**
     * 读取以null结尾的字符串
     */
    private static String readNullTerminatedString(DataInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        byte b;
        while ((b = in.readByte()) != 0) {
            sb.append((char) b);
        }
        return sb.toString();
    }

    private static long readUnsignedInt(DataInputStream in) throws IOException {
        // The mask drops sign extension; for example, an int of -1 becomes 4294967295.
        return ((long) in.readInt()) & 0xFFFFFFFFL;
    }

    /**
     * Immutable outcome: the validity flag plus the report text built up so far.
     */
    public static class Result {
        public final boolean isValid;
        public final String description;

        public Result(boolean isValid, String description) {
            this.isValid = isValid;
            this.description = description;
        }
    }
}
