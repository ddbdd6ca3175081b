/*
 * Installs one model file at the destination path held by the load callback, then records the
 * outcome in the kit's cache manager. An existing destination that is a directory or has the
 * expected MD5 is reused as is. Otherwise the source is moved to a ".temp" name, renamed into
 * place and, for archives, unzipped. Plain files and ".manisczip" archives are hashed before the
 * move, while plain zips are hashed on the extracted destination. Every path ends by storing the
 * result under the md5 and flagging the cache as changed.
 */
package com.renvozo.mtaimodelsdk;

import app.storage2.FileMd5;
import app.storage2.FileUtils;
import app.storage2.ZipExtractor;

import com.renvozo.mtaimodelsdk.constant.ErrorType;
import com.renvozo.mtaimodelsdk.model.MTAIModelResult;
import com.renvozo.mtaimodelsdk.model.apm.EventAIErrorInfo;
import com.renvozo.mtaimodelsdk.utils.DebugUtil;

import java.io.File;
import java.util.concurrent.Callable;

public final class ModelFileInstallTask implements Callable<Object> {

    /**
     * Path of the downloaded file to install; its text decides which branch is taken.
     */
    public final String sourcePath;
    /**
     * Supplies the destination path, effect name, expected md5, suffix, result object and the
     * owning kit.
     */
    public final MTAIModelKit.ModelLoadCallback loadContext;

    public ModelFileInstallTask(final MTAIModelKit.ModelLoadCallback loadContext, final String sourcePath) {
        this.loadContext = loadContext;
        this.sourcePath = sourcePath;
    }

    @Override
    public final Object call() throws Exception {
        String dest = loadContext.val$destPath;
        final MTAIModelKit manager = loadContext.this$0;
        final String effectName = loadContext.val$effectName;
        final String md5 = loadContext.val$md5;
        final MTAIModelResult result = loadContext.val$result;
        final File destFile = new File(dest);
        // A directory is accepted without hashing. A file must match the expected md5, compared
        // case-insensitively.
        if (destFile.exists() && (destFile.isDirectory() || FileMd5.md5Hex(dest).equalsIgnoreCase(md5))) {
            // 目标已是文件夹或MD5匹配，直接返回结果
            result.setLocalUrl(dest);
            result.setValid(true);
        } else {
            int result_md5_valid;
            String source = this.sourcePath;
            // The archive branch is chosen when ".zip" appears anywhere in the source path; the
            // suffix then separates plain zip from ".manisczip".
            if (source.contains(".zip")) {
                // .zip格式存储相关逻辑

                if (!loadContext.val$suffix.equals(".manisczip")) {
                    // zip格式模型：先复制为 dest.temp.zip，再重命名为 dest.zip
                    String temp = dest + ".temp";
                    // For dest "/m/a" the source goes to "/m/a.temp.zip" and is then renamed to
                    // "/m/a.zip". The final zip name appears only after the move succeeds.
                    boolean result_copy = FileUtils.moveFile(FileUtils.toFile(source), FileUtils.toFile(temp + ".zip"), true);
                    if (result_copy) {
                        File zipTemp = new File(temp + ".zip");
                        // The rename outcome is kept as 1 or 0 rather than a boolean.
                        result_md5_valid = zipTemp.renameTo(new File(dest + ".zip"))?1:0;
                        if (result_md5_valid == 0) {
                            // 重命名失败
                            DebugUtil.getInstance().e("效果名称：" + effectName + "的zip模型文件重命名失败");
                            FileUtils.deleteFile(zipTemp);
                            result.setValid(false);
                        } else {
                            // 重命名成功
                            // 解压缩到根目录后校验MD5
                            try {
                                // Extraction targets the root path, so the archive is expected to
                                // produce the destination path beneath it; only then is the md5
                                // computed on dest.
                                ZipExtractor.unzip(dest + "." + "zip", manager.getDestRootPath());
                                if (FileMd5.md5Hex(dest).equalsIgnoreCase(md5)) {
                                    result.setLocalUrl(dest);
                                    result.setValid(true);
                                } else {
                                    // md5校验失败，删除此文件，失败
                                    FileUtils.deleteFile(dest);
                                    result.setValid(false);
                                    // 需要上报APM埋点
                                    EventAIErrorInfo errorInfo = new EventAIErrorInfo();
                                    errorInfo.error_code = ErrorType.MD5_INVALIDATE.getCode();
                                    errorInfo.error_message = ErrorType.MD5_INVALIDATE.getMsg();
                                    errorInfo.id = md5;
                                    errorInfo.name = effectName;
                                    MTAIModelKit.getApmManager(manager).reportError(errorInfo);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // 解压缩失败
                                EventAIErrorInfo errorInfo = new EventAIErrorInfo();
                                errorInfo.error_code = ErrorType.ZIP_UNZIP_FAILURE.getCode();
                                errorInfo.error_message = ErrorType.ZIP_UNZIP_FAILURE.getMsg();
                                errorInfo.id = md5;
                                errorInfo.name = effectName;
                                MTAIModelKit.getApmManager(manager).reportError(errorInfo);
                            }
                            // The intermediate "dest.zip" is deleted after extraction whether it
                            // succeeded or threw.
                            FileUtils.deleteFile(dest + "." + "zip");
                        }
                    } else {
                        // zip文件复制失败
                        FileUtils.deleteFile(temp + ".zip");
                        result.setValid(false);
                        // 需要上报APM埋点
                        EventAIErrorInfo errorInfo = new EventAIErrorInfo();
                        errorInfo.error_code = ErrorType.ZIP_COPY_FAILURE.getCode();
                        errorInfo.error_message = ErrorType.ZIP_COPY_FAILURE.getMsg();
                        errorInfo.id = md5;
                        errorInfo.name = effectName;
                        MTAIModelKit.getApmManager(manager).reportError(errorInfo);
                    }
                } else {
                    boolean result_copy_manisczip;
                    // .manisczip格式存储相关逻辑
                    if (FileMd5.md5Hex(source).equalsIgnoreCase(md5)) {
                        // 复制到临时zip文件
                        String temp = dest + ".temp";
                        result_copy_manisczip = FileUtils.moveFile(FileUtils.toFile(source), FileUtils.toFile(temp + ".zip"), true);
                        if (result_copy_manisczip) {
                            // 复制成功
                            File zipTemp = new File(temp + ".zip");
                            boolean result_rename = zipTemp.renameTo(new File(dest + ".zip"));
                            if (result_rename) {
                                // 重命名成功
                                // 做解压缩操作
                                try {
                                    // This format extracts into dest itself, so dest becomes a
                                    // directory, which the early existence check accepts without
                                    // hashing on later calls.
                                    ZipExtractor.unzip(dest + ".zip", dest);
                                    result.setLocalUrl(dest);
                                    result.setValid(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // 解压缩失败，需要上报APM埋点
                                    FileUtils.deleteDirectory(destFile);
                                    result.setValid(false);
                                    EventAIErrorInfo errorInfo = new EventAIErrorInfo();
                                    errorInfo.error_code = ErrorType.ZIP_UNZIP_FAILURE.getCode();
                                    errorInfo.error_message = ErrorType.ZIP_UNZIP_FAILURE.getMsg();
                                    errorInfo.id = md5;
                                    errorInfo.name = effectName;
                                    MTAIModelKit.getApmManager(manager).reportError(errorInfo);
                                }
                                // The intermediate "dest.zip" is removed after extraction whether
                                // it succeeded or threw.
                                FileUtils.deleteFile(dest + ".zip");
                            } else {
                                // 重命名失败
                                DebugUtil.getInstance().e("效果名称：" + effectName + "的manisczip模型文件重命名失败");
                                FileUtils.deleteFile(zipTemp);
                                result.setValid(false);
                            }
                        } else {
                            // zip文件复制失败
                            FileUtils.deleteFile(temp + ".zip");
                            result.setValid(false);
                            // 需要上报APM埋点
                            EventAIErrorInfo errorInfo = new EventAIErrorInfo();
                            errorInfo.error_code = ErrorType.ZIP_COPY_FAILURE.getCode();
                            errorInfo.error_message = ErrorType.ZIP_COPY_FAILURE.getMsg();
                            errorInfo.id = md5;
                            errorInfo.name = effectName;
                            MTAIModelKit.getApmManager(manager).reportError(errorInfo);
                        }
                    } else {
                        // md5校验失败，删除此文件，失败
                        FileUtils.deleteFile(source);
                        result.setValid(false);
                        // 需要上报APM埋点
                        EventAIErrorInfo errorInfo = new EventAIErrorInfo();
                        errorInfo.error_code = ErrorType.MD5_INVALIDATE.getCode();
                        errorInfo.error_message = ErrorType.MD5_INVALIDATE.getMsg();
                        errorInfo.id = md5;
                        errorInfo.name = effectName;
                        MTAIModelKit.getApmManager(manager).reportError(errorInfo);
                    }
                }

            } else {
                // A non-archive source is hashed before being moved.
                if (FileMd5.md5Hex(source).equalsIgnoreCase(md5)) {
                    // 文件的 MD5 校验成功
                    String temp = dest + ".temp";
                    // For dest "/m/a" the file is moved to "/m/a.temp" and renamed to "/m/a", so
                    // the final name appears only after a full move.
                    boolean result_copy = FileUtils.moveFile(FileUtils.toFile(source), FileUtils.toFile(temp), true);
                    if (result_copy) {
                        // 复制成功
                        boolean result_rename = new File(temp).renameTo(new File(dest));
                        if (result_rename) {
                            // 重命名成功
                            result.setLocalUrl(dest);
                            result.setValid(true);
                        } else {
                            // 重命名失败
                            DebugUtil.getInstance().e("效果名称：" + effectName + "的模型文件重命名失败");
                            result.setValid(false);
                        }
                    } else {
                        //copy 文件失败 需要上报APM埋点
                        FileUtils.deleteFile(temp);
                        result.setValid(false);
                        // 需要上报APM埋点
                        EventAIErrorInfo errorInfo = new EventAIErrorInfo();
                        errorInfo.error_code = ErrorType.FILE_COPY_FAILURE.getCode();
                        errorInfo.error_message = ErrorType.FILE_COPY_FAILURE.getMsg();
                        errorInfo.id = md5;
                        errorInfo.name = effectName;
                        MTAIModelKit.getApmManager(manager).reportError(errorInfo);
                    }
                } else {
                    // md5校验失败，删除此文件，失败
                    FileUtils.deleteFile(source);
                    result.setValid(false);
                    // 需要上报APM埋点
                    EventAIErrorInfo errorInfo = new EventAIErrorInfo();
                    errorInfo.error_code = ErrorType.MD5_INVALIDATE.getCode();
                    errorInfo.error_message = ErrorType.MD5_INVALIDATE.getMsg();
                    errorInfo.id = md5;
                    errorInfo.name = effectName;
                    MTAIModelKit.getApmManager(manager).reportError(errorInfo);
                }
            }
        }
        // 存放到mCacheManager里去
        manager.mCacheManager.putResult(md5, result);
        // 标记缓存已更新
        manager.mCacheManager.hasChanged = true;
        // The task runs only for its side effects; the Callable value is always null.
        return null;
    }
}
