/*
 * Holds one Server-Sent Event's fields and renders them as event-stream text.
 */
package net.galnevel

/**
 * 将Server Sent Event格式化为字符串
 */
data class ServerSentEvent(
        val data: String? = null,
        val event: String? = null,
        val id: String? = null,
        val retry: Long? = null,
        val comments: String? = null,
) {
  override fun toString(): String {
    // Null fields are skipped, and comments use an empty field name, so each comment line starts
    // with ": ".
    return buildString {
          appendLines(event, "event")
          appendLines(data, "data")
          appendLines(id, "id")
          appendLines(retry, "retry")
          appendLines(comments)
        }
        .toString()
  }
}
