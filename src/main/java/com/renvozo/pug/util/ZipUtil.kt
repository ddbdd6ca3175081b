/*
 * Builds and extracts zip archives with zip4j, optionally password-protected, from a folder, a
 * file list or a single file; a java.util.zip variant writes only entry names. Every zip4j builder
 * takes its settings from getZipParametersWithPassword, so compression and encryption match across
 * them. Failures are not thrown: caught ones are reported to APM as errors with the stack trace
 * and target path, and the method returns null or false.
 */
package com.renvozo.pug.util

import com.renvozo.pug.monitor.PugMonitor

import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.ZipParameters

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import net.lingala.zip4j.exception.ZipException

object ZipUtil {
    /**
     * 对文件夹加密压缩
     */
    fun doZipFilesWithPassword(folder: File, destZipFile: String?, password: String?): File? {
        // A missing folder returns null without a report; otherwise addFolder adds the folder and
        // its contents to the archive at destZipFile.
        if (!folder.exists()) return null
        val zipParameters = getZipParametersWithPassword(password)
        try {
            val zipFile = ZipFile(destZipFile)
            zipFile.addFolder(folder, zipParameters)
            // On success the archive's file is returned; any caught failure returns
            // null.
            return zipFile.file
        } catch (e: ZipException) {
            PugMonitor.uploadToApm(
                "doZipFilesWithPassword with folder Failed, Exception: ${LogUtil.getStackTraceString(e)}, path: $destZipFile",
                PugMonitor.ReportType.Error
            )
        }
        return null
    }

    /**
     * 对[ArrayList]类型的文件列表加密压缩
     */
    fun doZipFilesWithPassword(
        srcFiles: ArrayList<File>?,
        destZipFile: String?,
        password: String?
    ): File? {
        // A null or empty list is reported as an error, while the other two builders return null
        // silently when their source is missing.
        if (srcFiles == null || srcFiles.size == 0) {
            PugMonitor.uploadToApm(
                "doZipFilesWithPassword: The log list file is empty! ",
                PugMonitor.ReportType.Error
            )
            return null
        }
        val zipParameters = getZipParametersWithPassword(password)
        try {
            val zipFile = ZipFile(destZipFile)
            zipFile.addFiles(srcFiles, zipParameters)
            return zipFile.file
        } catch (e: ZipException) {
            PugMonitor.uploadToApm(
                "doZipFilesWithPassword with list Failed, Exception: ${LogUtil.getStackTraceString(e)}, path: $destZipFile",
                PugMonitor.ReportType.Error
            )
        }
        return null
    }

    /**
     * 对单文件进行加密
     */
    fun doZipSingleFileWithPassword(
        file: File,
        destZipFile: String?,
        password: String?
    ): File? {
        if (!file.exists()) return null
        val zipParameters = getZipParametersWithPassword(password)
        try {
            val zipFile = ZipFile(destZipFile)
            // The one file is wrapped in a list so that the list form of addFiles can be used.
            zipFile.addFiles(arrayListOf(file), zipParameters)
            return zipFile.file
        } catch (e: ZipException) {
            PugMonitor.uploadToApm(
                "doZipFilesWithPassword with file Failed, Exception: ${LogUtil.getStackTraceString(e)}, path: $destZipFile",
                PugMonitor.ReportType.Error
            )
        }
        return null
    }

    /**
     * 使用java.util.zip包压缩，只写入文件条目，不写入文件内容
     */
    fun zipIt(srcFiles: ArrayList<File>?, zipFile: File?): Boolean {
        srcFiles ?: return false
        // The target file must already exist; FileOutputStream then truncates it, so its earlier
        // contents are lost.
        if (srcFiles.isEmpty() || zipFile == null || !zipFile.exists()) return false
        try {
            val zos = ZipOutputStream(FileOutputStream(zipFile))
            for (file in srcFiles) {
                // Directories are skipped; each entry is named by the file's path as given, and no
                // bytes are written for it.
                if (file.isFile) {
                    zos.putNextEntry(ZipEntry(file.path))
                }
            }
            zos.close()
            return true
        } catch (e: Exception) {
            PugMonitor.uploadToApm(
                "zipIt Failed, Exception: ${LogUtil.getStackTraceString(e)}, path: ${zipFile.absolutePath}",
                PugMonitor.ReportType.Error
            )
        }
        return false
    }

    /**
     * 解压文件
     */
    fun unZip(file: File?, password: String?, path: String?): Boolean {
        try {
            val zipFile = ZipFile(file)
            // The password is applied only when the archive is encrypted and the password is
            // non-empty; otherwise extraction goes ahead without one.
            if (zipFile.isEncrypted && !password.isNullOrEmpty()) {
                zipFile.setPassword(password)
            }
            zipFile.extractAll(path)
            return true
        } catch (e: ZipException) {
            PugMonitor.uploadToApm(
                "unZip Failed, Exception: ${LogUtil.getStackTraceString(e)}, path: $path",
                PugMonitor.ReportType.Error
            )
        }
        return false
    }

    /**
     * Builds fresh parameters on each call, so the builders never share a parameters object.
     */
    private fun getZipParametersWithPassword(password: String?): ZipParameters {
        val zipParameters = ZipParameters()
        // 压缩方式 8(deflate)，压缩级别 5
        zipParameters.setCompressionMethod(8)
        zipParameters.setCompressionLevel(5)
        // 密码不为空则设置加密
        if (!password.isNullOrEmpty()) {
            zipParameters.setEncryptFiles(true)
            zipParameters.setEncryptionMethod(0)
            zipParameters.setPassword(password.toCharArray())
        }
        return zipParameters
    }
}
