/*
 * Runs the server's accept loop on its own thread: it blocks on the server socket, hands each
 * accepted socket to the server's request handler, and closes that socket if handling throws. An
 * error in one pass of the loop is logged and the loop goes on. The loop stops once the server
 * reports it is not alive or the thread is interrupted, then evicts every cached client while
 * holding that cache's lock.
 */
package com.renvozo.lib.videocache3.main

import java.net.Socket

internal class SocketAcceptTask(private val server: VideoSocketServer) : Runnable {
    override fun run() {
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logDebug("--- Server is running ----");
        }
        while (true) {
            try {
                val now = System.currentTimeMillis()

                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logDebug("--- ${Thread.currentThread().name}#${Thread.currentThread().id} ServerSocket wait for newRequest#$now ----");
                }

                // When the server has no socket this yields null, so nothing is handled and only
                // the exit checks below run.
                val socket: Socket? =  server.getServerSocket()?.accept()

                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logDebug("--- ${Thread.currentThread().name}#${Thread.currentThread().id} ServerSocket accept newRequest#$now and client:$socket ----");
                }

                socket?.let {
                    try {
                        server.handleSocketRequest(it)
                    } catch (e: Exception) {
                        VideoCacheLogger.logErrorThrowable(e)
                        try {
                            it.close()
                        } catch (e: Exception) {
                            VideoCacheLogger.logErrorThrowable(e)
                        }

                    }
                }
            } catch (e: Exception) {
                VideoCacheLogger.logErrorThrowable(e)
            }

            // Liveness and interruption are checked only after accept returns or throws, so a
            // thread blocked in accept cannot leave the loop until then.
            if (!server.isServerAlive()) {
                break
            }
            if (Thread.currentThread().isInterrupted) {
                break
            }
        }
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logInfo("--- ServerSocket is exit !! isInterrupted?${Thread.currentThread().isInterrupted} ----")
        }
        synchronized(server.getClientCache()) {
            server.getClientCache().evictAll()
        }
    }
}
