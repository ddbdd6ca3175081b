package com.renvozo.picchi.basic

/**上传需要的数据结构*/
data class UploadRequest(
	val key: String, //唯一key
	val order: Int, //上传的图片位置
	val localRelativePath: String, //本地图片相对文件路径
	val filePath: String, //本地图片绝对文件路径
	val mediaType: UploadMediaType //图片类型
)
