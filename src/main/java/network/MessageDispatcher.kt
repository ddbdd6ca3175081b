/*
 * Runnable bound to one LoadingRequestTask; running it reads only that task's payListener and
 * message.
 */
package network

class MessageDispatcher(private val holder: LoadingRequestTask) :
    Runnable {
    override fun run() {
        // 仅在监听器存在时读取消息，不再做其他处理
        val fireError =
            holder.payListener ?: return
        val message =
            holder.message
    }
}
