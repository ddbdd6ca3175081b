/*
 * Stores a List<String> as one JSON array string and reads it back, using an empty string rather
 * than "[]" for an empty list.
 */
package db.converter

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class StringListConverter {
  fun fromDatabaseValue(databaseValue: String): List<String> {
    return if (databaseValue.isEmpty()) {
      emptyList()
    } else {
      // Non-empty text that is not a JSON string array makes decodeFromString throw.
      Json.decodeFromString(ListSerializer(String.serializer()), databaseValue)
    }
  }

  fun toDatabaseValue(value: List<String>): String {
    return if (value.isEmpty()) {
      ""
    } else {
      Json.encodeToString(ListSerializer(String.serializer()), value)
    }
  }
}
