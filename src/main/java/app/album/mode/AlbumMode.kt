/*
 * Sets how many items the album picker may select in each mode through limit: one for single mode,
 * maxCountValue for multiple mode, maxGroupCount for LoRA mode.
 */
package app.album.mode

sealed class AlbumMode {
    abstract val limit: Int

    /**
     * 单选模式，最多可选 1 个。
     */
    object SingleAlbumMode : AlbumMode() {
        override val limit: Int = 1
    }


    /**
     * 多图模式，可设置最大可选数，默认可选照片
     */
    data class MultipleAlbumMode(
        val maxCountValue: Int = 18,
        val defaultSelectedPhotos: kotlin.collections.List<kotlin.String>? = null
    ) : AlbumMode() {
        override val limit: Int
            get() {
                // defaultCount copies maxCountValue, so limit is 18 unless another maximum is
                // passed.
                return defaultCount
            }
        val defaultCount = maxCountValue
    }

    /**
     * LoRA 模式，可设置最小最大可选组数。
     */
    data class LoraAlbumMode(
        /**
         * 最小可选组数
         */
        val minGroupCount: Int = 3,

        /**
         * 最大可选组数
         */
        val maxGroupCount: Int = 10,
        val retryTaskId: String? = null,
        val selectedGroups: List<Pair<LoraPhotoItem?, LoraPhotoItem?>> = emptyList(),
        val loraIndex: String? = null,
    ) : AlbumMode() {

        /**
         * limit counts groups, each a pair of photos; minGroupCount takes no part in it and is not
         * checked against the maximum.
         */
        override val limit: Int
            get() {
                return maxGroupCount
            }
    }
}
