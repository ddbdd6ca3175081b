/*
 * Handles the reply to the profile Graph request. It posts code -1010 under key 65537, drops the
 * pending callback stored under that key, then forwards either the reply's error exception or its
 * JSON body to the FacebookProfileCallback.
 */
package com.renvozo.libmtsns.Facebook;

import android.util.SparseArray;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import result.ShareResult;

import org.json.JSONObject;

public final class FacebookGraphCallback implements GraphRequest.b_2 {
	public final PlatformFacebook platform;
	public final FacebookProfileCallback profileCallback;

	public FacebookGraphCallback(PlatformFacebook platform, FacebookProfileCallback profileCallback) {
		this.platform = platform;
		this.profileCallback = profileCallback;
	}

	@Override
	public final void b(GraphResponse response) {
		ShareResult result = new ShareResult(-1010, "");
		Object[] args = new Object[0];
		this.platform.postResult(65537, result, args);
		SparseArray pendingCallbacks = this.platform.callbacks;
		// This removal means a later request stored under 65537 will not find and cancel this
		// finished one.
		pendingCallbacks.remove(65537);
		FacebookProfileCallback profileCallback;
		// A non-null error decides the branch: its exception goes to b, otherwise the JSON body
		// goes to a.
		FacebookRequestError error = response.c;
		if(error != null) {
			profileCallback = this.profileCallback;
			FacebookException exception = error.i;
			profileCallback.b(exception);
		} else {
			JSONObject json = response.b;
			profileCallback = this.profileCallback;
			profileCallback.a(json);
		}
	}
}
