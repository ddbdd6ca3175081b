package app.serial.util

import android.text.TextUtils
import com.renvozo.libmtsns.framwork.util.SNSLog
import com.renvozo.secret.MtSecret
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

/**
 * Checks that this [Encoder] is a [JsonEncoder] or fails if this encoder does not support JSON.
 */
public fun Encoder.requireJsonEncoder() {
    // Only the type check matters here, so the cast result is discarded.
    this as? JsonEncoder ?: throw IllegalStateException("This serializer can be used only with Json format." +
            "Expected Encoder to be JsonEncoder, got ${this::class}")
}

/**
 * Casts this [Decoder] to [JsonDecoder] or fails if this decoder does not support JSON.
 */
public fun Decoder.requireJsonDecoder(): JsonDecoder =
    this as? JsonDecoder ?: throw IllegalStateException("This serializer can be used only with Json format." +
            "Expected Decoder to be JsonDecoder, got ${this::class}")

/*
 * 加密或解密方法
 */
internal fun encryptString(string: String?, encode: Boolean): String? =
	if (!TextUtils.isEmpty(string)) {
		// Null input, empty input and a failing call all yield null, so callers cannot tell them
		// apart.
		try {
			MtSecret.ToolMtEncode(string, encode)
		} catch (e: Exception) {
			SNSLog.b(e.toString())
			null
		}
	} else {
		null
	}

/**
 * Int multiplication wraps on overflow, so each product keeps only its low 32 bits. For example,
 * mixHash(0) is 0.
 */
private const val FIRST_MULTIPLIER = -862048943
private const val SECOND_MULTIPLIER = 461845907

// Scrambles the bits of a hash key
fun mixHash(key: Int): Int =
    Integer.rotateLeft(key * FIRST_MULTIPLIER, 15) * SECOND_MULTIPLIER
