package agent.edit

import com.renvozo.picchi.businessv2.model.AssetType
import com.renvozo.picchi.foundation.db.PictureAssetEntity
import kotlin.time.Clock

/**
 * 图片资源记录
 */
data class PictureAsset(
    override val id: String,
    val assetId: String = "",
    override var path: String,
    override var relativePath: String,
    override var url: String = "",
    override var fileSize: Long,
    override var isNotSafe: Boolean = false,
    override val type: AssetType = AssetType.IMAGE,
    val createdAt: Long = Clock.System.now().epochSeconds,
    val updatedAt: Long = createdAt,
    override var width: Int,
    override var height: Int,
    val format: String = "",
    val thumbnailPath: String? = null,
    val isDownloaded: Boolean = false,
) : AssetRecord() {

    /**
     * 转换为数据库实体
     */
    fun toEntity() = PictureAssetEntity(
        id = id,
        assetId = assetId,
        path = relativePath,
        url = url,
        fileSize = fileSize,
        isNotSafe = isNotSafe,
        isDeleted = 0,
        width = width.toLong(),
        height = height.toLong(),
        format = format,
        createdAt = createdAt,
        updatedAt = updatedAt
    )
}
