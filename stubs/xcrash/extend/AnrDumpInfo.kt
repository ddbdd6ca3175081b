package xcrash.extend

/**
 * Stand-in (see [ExtendService]): the siginfo of a received signal - number, errno, code, the
 * sending process and user, and when it arrived.
 */
class AnrDumpInfo(
    val siSigno: Int,
    val siErrno: Int,
    val siCode: Int,
    val fromPid: Int,
    val fromUid: Long,
    val timestamp: Long
) {
    override fun toString(): String =
        "AnrDumpInfo(siSigno=$siSigno, siErrno=$siErrno, siCode=$siCode, fromPid=$fromPid, fromUid=$fromUid, timestamp=$timestamp)"
}
