/*
 * Serializes any value to a JSON string through KakaoJson's base serializer, and forwards failures
 * to HuaweiAccountLogin.onSignOutFailure.
 */
package app.login.json

import com.kakao.sdk.common.util.KakaoJson
import com.renvozo.library.account.platform.HuaweiAccountLogin
import converter.JsonSerializer2
import retrofit2.h_2

class JsonBodyConverter : JsonSerializer2, h_2 {
	override fun convert(value: Any): Any? {
		val serializerJson: String = KakaoJson.base.toJson(value)
		return serializerJson
	}

	override fun onFailure(e: Exception) {
		HuaweiAccountLogin.onSignOutFailure(e)
	}
}
