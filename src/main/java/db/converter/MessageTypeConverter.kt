/*
 * Converts MessageType to and from a stored Long through its Int value; reading narrows with
 * toInt.
 */
package db.converter

import com.renvozo.picchi.foundation.http.bean.MessageType

class MessageTypeConverter {
  fun fromDatabaseValue(databaseValue: Long): MessageType {
    return MessageType.fromValue(databaseValue.toInt())
  }

  fun toDatabaseValue(value: MessageType): Long {
    return value.value.toLong()
  }
}
