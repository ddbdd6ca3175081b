/*
 * Does one of two unrelated jobs, chosen by kind at construction. It either binds a portrait
 * detection record to a SQL statement or wraps an HTTP response body so that reading it reports
 * progress to a listener. source and the argument are cast to the types that kind expects, so a
 * mismatch throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.renvozo.picchi.foundation.db

import io.ktor.client.content.ProgressListener
import io.ktor.client.statement.HttpResponse
import io.ktor.client.utils.observable
import io.ktor.http.contentLength
import io.ktor.utils.io.InternalAPI
import sql.SqlStatement

@OptIn(InternalAPI::class)
internal class RecordBinder(
  val source: Any,
  val kind: Int,
) : Function1<Any?, Any?> {
  // kind 0 binds a portrait detection row; any other kind wraps a response body with progress reporting
  override fun invoke(p1: Any?): Any = when (kind) {
      0 -> {
          val record = source as PortraitDetection
          with(p1 as SqlStatement) {
            // Placeholders 0, 1 and 2 take photoId, faceCount and facesData, so the statement's
            // columns must follow that order.
            bindString(0, record.photoId)
            bindLong(1, record.faceCount)
            bindString(2, record.facesData)
          }
        }
      else -> {
          val listener = source as ProgressListener
          val response = p1 as HttpResponse
          response.rawContent.observable(response.coroutineContext, response.contentLength(), listener)
        }
    }
}
