package com.renvozo.picchi.basic

/**
 * Reduces the input to a lowercase token of 1-8 letters or digits, or returns the fallback.
 */
object LowercaseTokenSanitizer {
    /**
     * matches() needs the whole token to fit, so "abcdefghi" fails.
     */
    @JvmField
    val tokenPattern = Regex("[a-z0-9]{1,8}")

    @JvmStatic
    fun sanitize(input: String, fallback: String): String {
        val token = input
            .substringBefore('?')
            .substringBefore('#')
            .substringAfterLast('/')
            .substringAfterLast('.', "")
            .lowercase()
        // An empty or non-matching token returns the fallback unchanged.
        return if (tokenPattern.matches(token)) token else fallback
    }
}
