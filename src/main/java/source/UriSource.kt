package source

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.InputStream

/** A live photo read from a content uri through the context's ContentResolver. */
class UriSource(private val context: Context, val uri: Uri) : DecodeSource {
    override fun length(): Long {
        val resolver = context.contentResolver
        val fromDescriptor = runCatching {
            resolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
        }.getOrNull()
        if (fromDescriptor != null && fromDescriptor >= 0) return fromDescriptor
        return runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else 0L
            }
        }.getOrNull() ?: 0L
    }

    override fun stream(): InputStream? = context.contentResolver.openInputStream(uri)
}
