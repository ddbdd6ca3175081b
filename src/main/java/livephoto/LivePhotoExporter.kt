/*
 * Copies an image file into the shared DCIM gallery. On Android Q and later it derives a folder
 * and display name from outPath, inserts a MediaStore row, and streams the file's bytes into the
 * returned URI, deleting the row if the copy fails. On older versions it copies the file straight
 * to outPath through file channels once the permission check passes, and otherwise does nothing.
 * Copy errors are logged under a fixed tag instead of thrown, but on the older path some failures
 * while opening files reach the caller.
 */
package livephoto

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.time.ZonedDateTime

object LivePhotoExporter {
    /**
     * Blocks the caller for the whole copy. outPath supplies the target name and folder, and file
     * is the source whose bytes are copied.
     */
    @JvmStatic
    fun saveToGallery(context: Context, outPath: String, file: File) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var relativePath = "/Camera/"
            var displayNameNoExt = ""
            val publicDcimRoot = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            ).path
            var outPathStr = outPath
            try {
                if (outPath.isNotBlank()) {
                    displayNameNoExt = File(outPath).name
                    val index = displayNameNoExt.lastIndexOf(".")
                    // Only strips an extension found after the first character, so a name like
                    // .nomedia stays whole. A blank outPath leaves the name empty, so the display
                    // name becomes .jpg.
                    if (index > 0) {
                        displayNameNoExt = displayNameNoExt.substring(0, index).trim()
                    }
                    if (outPath.startsWith(publicDcimRoot)) {
                        // Keeps the part between the DCIM root and the last slash, slashes
                        // included. For example, root /storage/emulated/0/DCIM and outPath
                        // /storage/emulated/0/DCIM/Trips/a.jpg give /Trips/. Paths outside DCIM
                        // keep /Camera/.
                        relativePath = outPath.substring(publicDcimRoot.lastIndex + 1, outPath.lastIndexOf("/") + 1)
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    outPathStr = "$publicDcimRoot$relativePath$displayNameNoExt.jpg"
                }
            } catch (e: Exception) {
                Log.e("MTLivePhotoUtil", "getAppSavePathInfo: ${e.message}")
            }

            var insertPictureUri: Uri? = null
            val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            var inputStream: FileInputStream? = null
            var outputStream: OutputStream? = null

            // create content values
            val time = ZonedDateTime.now()
            // Joining DIRECTORY_DCIM with the slash-led relative path gives a value such as
            // DCIM/Trips/, which MediaStore resolves under shared storage.
            val mediaRelativePath = "${Environment.DIRECTORY_DCIM}$relativePath"
            val displayName = "$displayNameNoExt.jpg"
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.RELATIVE_PATH, mediaRelativePath)
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.DATE_ADDED, time.toEpochSecond())
                put(MediaStore.Images.Media.DATE_MODIFIED, time.toEpochSecond())
            }
            // insert content values
            val contentResolver = context.contentResolver
            // A null URI means the insert failed, and then nothing is copied or logged.
            insertPictureUri = contentResolver.insert(contentUri, values)
            // insert media file value
            if (insertPictureUri != null) {
                try {
                    outputStream = contentResolver.openOutputStream(insertPictureUri)
                    inputStream = FileInputStream(file)
                    val buffer = ByteArray(4 * 1024)
                    while (true) {
                        val byteCount = inputStream.read(buffer)
                        // read returns -1 only at end of file, and each chunk of up to 4096 bytes
                        // is written before the next read.
                        if (byteCount == -1) break
                        // If openOutputStream returned null, the loop still reads the whole source
                        // but writes nothing.
                        outputStream?.write(buffer, 0, byteCount)
                        outputStream?.flush()
                    }

                } catch (e: Exception) {
                    Log.e("MTLivePhotoUtil", "copyFileToExternalUri: ${e.message}")
                    // Removes the half-written gallery entry so that a broken image is not left
                    // visible.
                    contentResolver.delete(insertPictureUri, null, null)
                } finally {
                    try {
                        outputStream?.close()
                        inputStream?.close()
                    } catch (e: Exception) {
                        // close failures are ignored
                    }
                }
            }
        } else {
            val permissions = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                Build.VERSION.SDK_INT > Build.VERSION_CODES.P ->
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                else -> arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            var isPermissionOk = false
            permissions.forEach {
                isPermissionOk = ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
            if (isPermissionOk) {
                val sendFile = File(outPath)
                // An existing file is reused here, and the truncate after the copy cuts any older
                // bytes beyond the source length.
                sendFile.createNewFile()
                // Channel save picture
                val sourceFile = RandomAccessFile(file, "r")
                val destFile = try {
                    RandomAccessFile(sendFile, "rw")
                } catch (e: Exception) {
                    // Closing the source before rethrowing keeps its handle from leaking, and the
                    // exception then reaches the caller.
                    sourceFile.close()
                    throw e
                }
                val sourceChannel = sourceFile.channel
                val destChannel = destFile.channel
                try {
                    // Writes the source's bytes into the destination starting at offset 0.
                    destChannel.transferFrom(sourceChannel, 0, sourceChannel.size())
                    destChannel.truncate(sourceChannel.size())
                } catch (e: Exception) {
                    // a failed copy is logged and the partial file removed
                    Log.e("MTLivePhotoUtil", "copyByChannel: ${e.message}")
                    sendFile.delete()
                } finally {
                    try {
                        sourceChannel.close()
                        destChannel.close()
                        sourceFile.close()
                        destFile.close()
                    } catch (e: Exception) {
                        Log.e("MTLivePhotoUtil", "copyByChannel: ${e.message}")
                    }
                }
            }
        }
    }
}
