package xcrash.extend

/**
 * Stand-in for the ANR/signal hook of the maker's forked xCrash (not available; the build uses
 * xCrash 3.1.0, whose native side has no such hook). The fork's native handler asks the
 * registered service, before dumping an ANR, for a decision packed with [Pack.pack], and tells it
 * of each crash signal. Nothing calls it in this build.
 */
interface ExtendService {
    fun onBeforeAnrDump(signal: Int, timestamp: Long, sigInfo: AnrDumpInfo): Long

    fun onReceiveSignal(signal: Int, type: Int, timestamp: Long, sigInfo: AnrDumpInfo)
}
