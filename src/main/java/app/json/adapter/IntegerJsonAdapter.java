/*
 * Gson adapter for integers that lets non-numeric text fall back to 0. On read, text that is empty
 * or not purely digits becomes 0. A failure while reading the string is logged, and parsing then
 * continues. Anything else is parsed as an int. On write, the Integer is wrapped in a
 * JsonPrimitive.
 */
package app.json.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import debug.DebugConfig;

public final class IntegerJsonAdapter implements JsonSerializer, JsonDeserializer {
    @Override // com.google.gson.JsonDeserializer
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            String asString = json.getAsString();
            // isDigitsOnly rejects signs and decimal points, so "-5" and "4.5" both yield 0, while
            // "42" continues to getAsInt.
            if (TextUtils.isEmpty(asString) || !TextUtils.isDigitsOnly(asString)) {
                return 0;
            }
        } catch (Exception e) {
            // After logging, control falls through to getAsInt, which may throw on its own for the
            // same element.
            DebugConfig.log(Log.getStackTraceString(e));
        }
        try {
            return Integer.valueOf(json.getAsInt());
        } catch (NumberFormatException e) {
            // A digit string outside the int range passes the check above. Its
            // NumberFormatException from getAsInt is rethrown here as JsonSyntaxException.
            throw new JsonSyntaxException(e);
        }
    }

    @Override // com.google.gson.JsonSerializer
    public final JsonElement serialize(Object obj, Type type, JsonSerializationContext context) {
        // A value that is not an Integer fails at this cast with ClassCastException.
        return new JsonPrimitive((Integer) obj);
    }
}
