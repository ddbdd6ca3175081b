/*
 * Deletes single files and whole folder trees from disk. deleteRecursively walks a folder depth
 * first and hands each plain file to deleteFile. It removes the folder itself last, once its
 * entries are gone. tempFile is a volatile slot that these methods do not read.
 */
package aigc

import java.io.File

internal object FileDeleter {

    @JvmField
    @Volatile
    var tempFile: File? = null

    @JvmStatic
    fun deleteFile(file: File?): Boolean {
        // Directories are never deleted here; deleteRecursively handles them.
        if (file == null || file.isDirectory()) {
            return false
        }
        if (file.exists()) {
            // The file is first renamed to its own path with the current millisecond count
            // appended, and that renamed path is what gets deleted, so the result reports deletion
            // of the new path.
            val tmpDir = File(file.getAbsolutePath() + System.currentTimeMillis())
            file.renameTo(tmpDir)
            return tmpDir.delete()
        }
        return false
    }

    /**
     * Deletes a file, or a folder together with all of its entries.
     */
    @JvmStatic
    fun deleteRecursively(file: File): Boolean {
        if (!file.exists()) {
            return false
        }
        if (file.isFile) {
            return deleteFile(file)
        }
        val listFiles = file.listFiles()
        val filesSize = listFiles?.size ?: 0
        if (filesSize > 0) {
            // Results for the children are ignored; only the final delete of this folder decides
            // the return value.
            for (childFile in listFiles!!) {
                if (childFile.isDirectory) {
                    deleteRecursively(childFile)
                } else {
                    deleteFile(childFile)
                }
            }
        }
        return file.delete()
    }
}
