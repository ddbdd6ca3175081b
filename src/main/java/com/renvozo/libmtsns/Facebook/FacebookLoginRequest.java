/*
 * Wraps a FacebookLoginListener as a cancellable callback for PlatformFacebook that starts
 * uncancelled. When onBegin runs, it removes whatever callback is pending under key 65537.
 */
package com.renvozo.libmtsns.Facebook;

import android.util.SparseArray;

import com.facebook.login.r_2;

public final class FacebookLoginRequest extends PlatformFacebook.CancellableCallback<r_2> {
	public final PlatformFacebook platform;

	public FacebookLoginRequest(PlatformFacebook platform, FacebookLoginListener listener) {
		super(0);
		this.platform = platform;
		this.cancelled = false;
		this.facebookCallback = listener;
	}

	@Override
	public final void onBegin() {
		SparseArray<PlatformFacebook.CancellableCallback> pendingCallbacks = this.platform.callbacks;
		pendingCallbacks.remove(65537);
	}
}
