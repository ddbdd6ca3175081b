package digest

import java.security.MessageDigest

/** The SHA-1 of [text] (UTF-8), as 40 lower-case hex digits: the cache keys of the AIGC resources. */
fun getStringSHA1(text: String): String =
    MessageDigest.getInstance("SHA-1").digest(text.toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }
