package com.renvozo.picchi.basic

/**
 * 页面上传监听
 */
interface UploadCallback {
	/**
	 * 上传结束回调
	 * @param results 上传结果
	 */
	fun onUploadFinished(results: List<UploadResult>)

	/**
	 * 上传进度回调
	 * @param progress 上传进度
	 * @param errorMsg 错误信息
	 */
	fun onProgress(progress: Float, errorMsg: String?)
}
