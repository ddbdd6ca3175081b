package source

import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/** A live photo read from a file path. */
class FileSource(val path: String) : DecodeSource {
    override fun length(): Long = File(path).length()

    override fun stream(): InputStream? {
        val file = File(path)
        return if (file.isFile) FileInputStream(file) else null
    }
}
