package com.renvozo.picchi.foundation.service.upload

import com.renvozo.puff.PuffFileType

/**
 * 上传文件信息
 *
 * @property fileType 文件类型
 * @property filePath 本地文件路径
 * @property key 唯一标识，用于跟踪上传任务和匹配结果
 */
class UploadFile(
    val fileType: PuffFileType,
    val filePath: String,
    val key: String,
)
