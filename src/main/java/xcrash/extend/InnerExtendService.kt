/*
 * Forwards crash callbacks to one ExtendService stored by setExtService. onBeforeAnrDump and
 * onReceiveSignal wrap signal details in AnrDumpInfo. onBeforeAnrDump returns a SafeValues default
 * when no service is set or the service throws. onDumpAnrThreadStack writes every Java thread's
 * stack to a caller-given file descriptor.
 */
package xcrash.extend

import android.os.Looper
import android.util.Log
import androidx.annotation.Keep
import crashextend.AnrDumpInfo
import crashextend.ExtendService
import crashextend.SafeValues
import java.io.FileOutputStream
import java.io.IOException
import xcrash.b_2

@Keep
open class InnerExtendService {
  companion object {
    /**
     * This is null until setExtService is called, and each hook checks it first.
     */
    private var sService: ExtendService? = null

    @JvmStatic
    fun setExtService(service: ExtendService?) {
      sService = service
    }

    /** ANR 时由 native 回调，转交给已注册的服务；没有服务或服务出错时返回默认值 */
    @JvmStatic
    fun onBeforeAnrDump(
            javaTimeMs: Long,
            tid: Int,
            signal: Int,
            code: Int,
            fromAddress: Int,
            toAddress: Int,
            nativeTimeMs: Long
    ): Long {
      // The value is computed before the call, so it serves both as the result when no service is
      // set and as the fallback on error.
      val ret = SafeValues.safeValue(0, 0x00FFFFFFFFFFFFFFL)
      sService?.let {
        return try {
          // The service receives tid before javaTimeMs, unlike this method's parameter order.
          it.onBeforeAnrDump(
                  tid,
                  javaTimeMs,
                  AnrDumpInfo(
                          signal,
                          code,
                          fromAddress,
                          toAddress,
                          nativeTimeMs
                  )
          )
        } catch (_: Throwable) {
          ret
        }
      }
      return ret
    }

    /**
     * 只能生成 java 线程的堆栈
     *
     * @param fd 文件描述符
     * @param time native 检测到的时间
     */
    @JvmStatic
    fun onDumpAnrThreadStack(fd: Int, time: Long) {
      val nl = b_2.a
      // A negative descriptor is only logged, and no stream is opened.
      if (fd < 0) {
        Log.w("xcrash", "error fd: $fd")
        return
      }
      var out: FileOutputStream? = null

      try {
        b_2.a()
        /* header */
        val mainThread = Looper.getMainLooper().thread
        val fos = b_2.b
        val fileDescriptor = fos?.newInstance(fd)
        out = FileOutputStream(fileDescriptor)

        out.write("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---".toByteArray())
        out.write(nl)
        /* dalvik threads */
        val stacks = Thread.getAllStackTraces()
        b_2.c.append("DALVIK THREADS (" + stacks.size + "):")
        out.write(b_2.c.toString().toByteArray())
        out.write(nl)
        for (entry in stacks.entries) {
          val thread = entry.key
          val stack = entry.value
          b_2.c.setLength(0)
          b_2.c.append("\"" + thread.name + "\"" + " prio=" + thread.priority + " tid=" + thread.id + " " + thread.state + " group=" + (thread.threadGroup?.name ?: "unknown"))
          out.write(b_2.c.toString().toByteArray())

          // Only the main thread gets the signal-time line; for example, time 1000 and now 1600
          // give span=600.
          if (mainThread == thread) out.apply {
            /* 调用堆栈的时间 */
            write(nl)
            write(
                    "  | sig-time:"
                            .plus(time)
                            .plus(", span=")
                            .plus(System.currentTimeMillis() - time)
                            .toByteArray()
            )
            write(nl)
            write("  native: not catch now ".toByteArray())
          }
          out.write(nl)

          for (e in stack) {
            b_2.c.setLength(0)
            b_2.c.append("  at ").append(e.toString())
            out.write(b_2.c.toString().toByteArray())
            out.write(nl)
          }
          out.write(nl)
        }
        // The finally block closes the stream again, so a failure mid-dump still releases it, and
        // any IOException there is ignored.
        out.close()
      } catch (e: Throwable) {
        // Failures are only logged, and bytes already written stay written.
        Log.w("xcrash", e.toString())
      } finally {
        try {
          out?.close()
        } catch (ignored: IOException) {
        }
      }
    }

    @JvmStatic
    fun onReceiveSignal(
            javaTimeMs: Long,
            si_signo: Int,
            si_code: Int,
            from_address: Int,
            to_address: Int,
            tid: Int,
            barrier_state: Int,
            barrier_num: Long
    ) {
      // Without a registered service, the signal is dropped and nothing is returned.
      sService?.onReceiveSignal(
              si_signo,
              si_code,
              javaTimeMs,
              AnrDumpInfo(from_address, to_address, tid, barrier_state, barrier_num)
      )
    }
  }
}
