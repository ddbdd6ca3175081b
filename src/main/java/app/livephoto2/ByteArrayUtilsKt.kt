/*
 * Fixes a byte array at exactly 20 bytes by truncating longer input or padding shorter input.
 */
package app.livephoto2

// 辅助函数：确保字节数组长度完全等于 20
fun ByteArray.toPaddedBytes(): ByteArray {
    return if (this.size >= 20) {
        this.sliceArray(0 until 20)
    } else {
        val padded = ByteArray(20)
        this.copyInto(padded)
        // 用空格填充
        for (i in this.size until 20) {
            // For example, 7 input bytes keep indices 0 to 6, and indices 7 to 19 are filled.
            padded[i] = ' '.code.toByte()
        }
        padded
    }
}
