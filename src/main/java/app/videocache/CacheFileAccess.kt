package app.videocache

/**
 * 本地缓存写接口
 */
interface CacheFileAccess {
    /**
     * 写入数据
     * @param pos Long   文件指针位置
     * @param array ByteArray   写入数据
     * @param size Int  写入长度
     */
    fun write(pos: Long, array: ByteArray, size: Int)

    fun flush2()

    /**
     * 文件指针
     * @param position Long
     */
    fun seek(position: Long)

    /**
     * 关闭文件
     */
    fun close()

    /**
     * Returns a Long, the same type as the positions taken by write and seek.
     */
    fun length(): Long

    fun isComplete(): Boolean

    fun setState(headerLength: Int)
}
