/*
 * Kind 0 passes a scope to i. Kind 1 returns an Int unchanged. Any other kind reads two capture
 * groups from a regex match.
 */
package androidx.compose.animation.core

class RegexGroupMapper(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> i(input as AnimationScope<*, *>)
            1 -> input as Int
            else -> {
                val result = input as MatchResult
                // Groups 2 and 4 are used. An unmatched group becomes an empty string, so the pair
                // is never null.
                val first = result.groups[2]?.value ?: ""
                val second = result.groups[4]?.value ?: ""
                first to second
            }
        }
    }
}
