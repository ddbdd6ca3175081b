/*
 * Streams one ZIP entry's stored bytes from a `RandomAccessFile`, capped at `totalLength` and
 * decrypted in place by the header's decrypter. When a read comes up short in a split archive, it
 * continues in the next part. After the last data byte it reads the 10 AES authentication bytes
 * that follow and stores them on the header's decrypter. `bytesRead`, `file` and `lastReadRetVal`
 * carry state between calls, so reads must go through these methods in order.
 */
package app.zip3;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import app.zip.crypto.AesZipDecrypter;
import app.zip.crypto.ZipDecrypter;

import app.zip.model.ZipFileInfo;

import app.zip.engine.ZipFileHeader;

import net.lingala.zip4j.exception.ZipException;

public class ZipEncryptedInputStream extends InputStream {

    public final byte oneByteBuff[] = new byte[1];
    /**
     * Holds one 16-byte AES block for single-byte reads. `aesBlockByteCount` is the next index to
     * serve, and 0 or 16 means the block must be refilled.
     */
    public final byte aesBlockByte[] = new byte[16];
    public int aesBlockByteCount = 0;
    public boolean isEncryptedAesFile;
    public int lastReadRetVal;
    public RandomAccessFile file;
    public final ZipFileHeader fileHeader;
    public final ZipDecrypter decrypter;
    public long bytesRead;
    /**
     * Number of stored bytes in the entry. The constructor takes it from its parameter named
     * offset.
     */
    public final long totalLength;

    public ZipEncryptedInputStream(RandomAccessFile raf, long offset, ZipFileHeader 
    fileHeader) {
        isEncryptedAesFile = false;
        lastReadRetVal = -1;
        file = raf;
        this.fileHeader = fileHeader;
        decrypter = this.fileHeader.decrypter;
        bytesRead = 0;
        totalLength = offset;
        ZipFileInfo info = this.fileHeader.fileInfo;
        if (info.encrypted) {
            int aesVersionInt = info.encryptionMethod;
            // Encryption method 99 marks AES in the ZIP format. Any other method, or no
            // encryption, leaves the flag false.
            if (aesVersionInt == 99) {
                isEncryptedAesFile = true;
                return;
            }
        }
        isEncryptedAesFile = false;
    }

    @Override
    public int available() {
        long amountLeft = totalLength - bytesRead;
        // Clamped because the remaining count is a long but `available()` returns an int.
        if (amountLeft < Integer.MAX_VALUE)
            return (int) amountLeft;
        else
            return Integer.MAX_VALUE;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }

    @Override
    public int read() throws IOException {

        if (bytesRead >= totalLength)
            return -1;

        byte value;
        if (isEncryptedAesFile) {
            // A refill reads through `read(byte[])`, so the block is decrypted and counted like
            // any other read.
            if ((aesBlockByteCount == 0) || (aesBlockByteCount == 16)) {
                if (read(aesBlockByte) == -1)
                    return -1;
                else
                    aesBlockByteCount = 0;
            }

            value = aesBlockByte[aesBlockByteCount++];

        } else {
            if (read(oneByteBuff, 0, 1) == -1) {
                return -1;
            }
            value = oneByteBuff[0];
        }
        // Masks the signed byte to 0–255, so a 0xFF byte is not mistaken for end of stream.
        return value & 0xff;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Clamps len to the bytes left. With totalLength 100, bytesRead 90 and len 32, len becomes
        // 10. With nothing left, the authentication bytes are read and -1 is returned.
        if (len > (totalLength - bytesRead)) {
            len = (int) (totalLength - bytesRead);
            if (len == 0) {
                readAesAuthBytes();
                return -1;
            }
        }

        // AES data is decrypted in 16-byte blocks, so only the last read may be partial
        if (fileHeader.decrypter instanceof AesZipDecrypter && bytesRead + len < totalLength) {
            // With more data left, len 100 becomes 96. The other 4 bytes stay in the file for the
            // next call.
            if (len % 16 != 0) {
                len -= len % 16;
            }
        }

        // The `file` field may be replaced inside this block when a split part runs out.
        synchronized (file) {
            // A short read in a split archive closes this part, opens the next and fills the rest
            // of the request. A -1 from the old part counts as 0 bytes read.
            if ((lastReadRetVal = file.read(b, off, len)) < len && fileHeader.zipModel.splitArchive) {
                file.close();
                file = fileHeader.openNextSplitFile();
                if (lastReadRetVal < 0) {
                    lastReadRetVal = 0;
                }
                int newLastReadRetVal = file.read(b, off + lastReadRetVal, len - lastReadRetVal);
                if (newLastReadRetVal > 0) {
                    lastReadRetVal += newLastReadRetVal;
                }
            }
        }
        if (lastReadRetVal > 0) {
            if (decrypter != null) {
                try {
                    // Decrypts only the bytes actually read, starting at off.
                    decrypter.decryptData(off, b, lastReadRetVal);
                } catch (ZipException e) {
                    throw new IOException(e.getMessage());
                }
            }
            bytesRead += lastReadRetVal;
        }
        // Reading the authentication bytes as soon as the data ends takes them from the file
        // position right after the entry.
        if (bytesRead >= totalLength) {
            readAesAuthBytes();
        }
        return lastReadRetVal;
    }

    /**
     * Runs only for AES entries whose authentication bytes are not yet stored, so repeated calls
     * at end of stream read them once. A short read continues in the next split part, or throws if
     * the archive is not split.
     */
    public final void readAesAuthBytes() throws IOException {
        if (isEncryptedAesFile && decrypter != null && decrypter instanceof AesZipDecrypter) {
            AesZipDecrypter decrypter = (AesZipDecrypter) this.decrypter;
            if (decrypter.authenticationBytes == null) {
                byte bites[] = new byte[10];
                int bytesRead = file.read(bites);
                if (bytesRead != 10) {
                    if (fileHeader.zipModel.splitArchive) {
                        file.close();
                        file = fileHeader.openNextSplitFile();
                        if (bytesRead < 0) {
                            bytesRead = 0;
                        }
                        file.read(bites, bytesRead, 10 - bytesRead);
                    } else {
                        throw new IOException("Error occured while reading stored AES authentication bytes");
                    }
                }
                ((AesZipDecrypter) fileHeader.decrypter).authenticationBytes = bites;
            }
        }
    }

    @Override
    public long skip(long n) throws IOException {
        // n is clamped to the bytes remaining. The bytes are read and dropped, so the file
        // position, the decrypter and the split file advance with the byte counter.
        if (n < 0) {
            throw new IllegalArgumentException();
        }
        if (n > (totalLength - bytesRead)) {
            n = totalLength - bytesRead;
        }
        byte[] skipBuffer = new byte[4096];
        long skipped = 0;
        while (skipped < n) {
            int count = read(skipBuffer, 0, (int) Math.min(skipBuffer.length, n - skipped));
            // Stops early if a read returns end of stream or nothing, so the count can be less
            // than n.
            if (count <= 0) {
                break;
            }
            skipped += count;
        }
        return skipped;
    }

    public ZipFileHeader getFileHeader() {
        return fileHeader;
    }
}
