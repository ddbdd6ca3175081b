/*
 * Base class of no-op upload hooks; subclasses override only the stages they need, and may edit
 * the file list before upload.
 */
package com.renvozo.pug.upload

import apm.ApmResponse

import com.renvozo.library.optimus.apm.File.ApmFile

abstract class PugUploadCallBack {

    open fun onStart() {}

    /**
     * 上传文件之前，回调待上传的文件列表，可对列表内容进行增删改
     */
    open fun onPreUploadFile(fileList: MutableList<ApmFile>?) {}

    open fun onUploadFileComplete(uploadCount: Int, successCount: Int) {}

    open fun onComplete(success: Boolean, response: ApmResponse?) {}
}
