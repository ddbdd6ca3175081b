/*
 * Handles the profile Graph result for PlatformFacebook. Errors and the JSON reply become
 * ShareResult posts under key 65537, but only when showToast is true. The JSON path always saves
 * the user name, and also saves the whole profile with a timestamp when UserInfoParser accepts it.
 * FacebookLoginListener builds this with showToast false, so on that path only storage happens.
 */
package com.renvozo.libmtsns.Facebook;

import U2.M_2;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.renvozo.libmtsns.framwork.i.PlatformBase;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import parser.UserInfoParser;
import support.EncryptedPreferences;
import result.ShareResult;

import org.json.JSONObject;

public final class FacebookProfileCallback implements M_2.a_2 {
	public final PlatformFacebook platform;
	public final boolean showToast;

	public FacebookProfileCallback(PlatformFacebook platform, boolean showToast) {
		this.platform = platform;
		this.showToast = showToast;
	}

	@Override
	public final void b(FacebookException exception) {
		// With showToast false, errors are dropped without logging or posting.
		if(this.showToast) {
			SNSLog.error("facebook error,message:" + exception.getMessage());
			PlatformBase platform = this.platform;
			Context context = this.platform.getActiveActivity();
			// Without an active activity there is no localized text, so nothing is posted.
			if(context == null) {
				return;
			}

			// Cancellation maps to -1008, connection errors to -1005, and anything else to -1006
			// with the raw message; these use postResultAsync, unlike the posts in a.
			if(exception instanceof FacebookOperationCanceledException) {
				int errorStringId = AppResources.string.com_facebook_request_canceled;
				String canceledMsg = context.getString(errorStringId);
				platform.postResultAsync(65537, new ShareResult(-1008, canceledMsg));
			} else if(PlatformFacebook.isConnectionError(exception)) {
				int networkErrorId = AppResources.string.com_facebook_network_error;
				String networkError = context.getString(networkErrorId);
				platform.postResultAsync(65537, new ShareResult(-1005, networkError));
			} else {
				String errorStr = exception.getMessage();
				platform.postResultAsync(65537, new ShareResult(-1006, errorStr));
			}
		}
	}

	@Override
	public final void a(JSONObject jsonObject) {
		SNSLog.debug("executeMeRequestAsync ---- onCompleted:" + jsonObject);
		PlatformBase platform = this.platform;
		Context context = this.platform.getActiveActivity();
		if(context == null) {
			return;
		}

		// The flag controls only posting; the preference writes below happen either way.
		boolean needCallback = this.showToast;
		// A null reply or an empty "name" is treated as a failure and posts -1006 with the
		// login-fail text.
		if(jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("name"))) {
			String userName = jsonObject.optString("name");

			EncryptedPreferences.EncryptedEditor editor = (EncryptedPreferences.EncryptedEditor) EncryptedPreferences.open(context, "com_facebook_sdk_android").edit();
			editor.putString("userName", userName);
			editor.commit();

			String userInfoString = jsonObject.toString();
			// The full profile is stored only when the parser returns a non-null result.
			if(UserInfoParser.parse(userInfoString) != null) {
				editor = (EncryptedPreferences.EncryptedEditor) EncryptedPreferences.open(context, "com_facebook_sdk_android").edit();
				editor.putString("USERINFO", userInfoString);
				editor.putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis());
				// The commit goes through the delegate so its boolean result can be checked; only
				// a true result ends with success code 0.
				boolean saveSucceed = editor.delegate.commit();
				if(saveSucceed) {
					if(needCallback) {
						int successId = AppResources.string.login_success;
						String info = context.getString(successId);
						platform.postResult(65537, new ShareResult(0, info));
						return;
					} else {
						return;
					}
				}
			}

			// Reached when parsing or the commit fails; the user name saved earlier stays in
			// place.
			if(needCallback) {
				int failId = AppResources.string.login_fail;
				String failMsg = context.getString(failId);
				platform.postResult(65537, new ShareResult(-1006, failMsg));
			}
		} else if(needCallback) {
			int errorInfoId = AppResources.string.login_fail;
			String errorInfo = context.getString(errorInfoId);
			platform.postResult(65537, new ShareResult(-1006, errorInfo));
		}
	}
}
