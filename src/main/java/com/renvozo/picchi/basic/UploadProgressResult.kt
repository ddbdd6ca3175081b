package com.renvozo.picchi.basic

/**
 * 上传进度的结果
 */
data class UploadProgressResult(
	val isRunning: Boolean,
	val progress: Float,
	val result: List<UploadResult>
)
