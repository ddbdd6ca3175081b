/*
 * Plain holder with public mutable fields and no checks; buffer and bufferInfo start null and
 * trackIndex starts at 0 until a caller fills them.
 */
package media.extract;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * 封裝解碼器一次輸出的資料（緩衝區 + 元資訊 + 索引）
 */
public final class CodecOutputBuffer {
    public ByteBuffer buffer;
    public MediaCodec.BufferInfo bufferInfo;
    public int trackIndex;
}
