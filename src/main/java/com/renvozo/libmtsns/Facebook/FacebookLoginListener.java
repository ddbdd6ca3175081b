/*
 * Turns the outcome of a Facebook login into ShareResult posts under key 65537. On success with a
 * usable token, it saves the token in encrypted preferences and starts a "me" Graph request. That
 * reply flows through FacebookGraphCallback to FacebookProfileCallback. It then reports success,
 * may show a toast, and replays a share request saved on the platform. Cancellation and errors map
 * to codes -1008, -1005 or -1006. A cancel exception about publish permissions retries login with
 * the stored collection through PermissionRequestTask.
 */
package com.renvozo.libmtsns.Facebook;

import G2.j_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.renvozo.libmtsns.framwork.i.PlatformBase;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import support.EncryptedPreferences;
import result.ShareResult;
import toastcache.ToastHolder;
import app.toast.ToastManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Date;

public final class FacebookLoginListener implements j_2 {
	public final PlatformFacebook platform;
	public final Collection callbacks;

	public FacebookLoginListener(PlatformFacebook platform, Collection callbacks) {
		this.platform = platform;
		this.callbacks = callbacks;
	}

	@Override
	public final void onSuccess(Object result) {
		PlatformFacebook platform = this.platform;
		// Nothing at all happens unless checkContext passes.
		if(platform.checkContext()) {
			AccessToken currentToken = AccessToken.b_2.b();
			// Proceeds only with a current token whose date a is not before now; a missing or
			// expired token leaves the listener silent.
			if(currentToken != null && !(new Date()).after(currentToken.a)) {
				// Code -1009 is posted before any profile work starts.
				platform.postResult(65537, new ShareResult(-1009, ""));

				AccessToken accessToken = AccessToken.b_2.b();
				Activity activity = platform.getActivity();
				String tokenString = accessToken.e;
				// The token is saved only when both an activity and a token string exist.
				if(activity != null && tokenString != null) {
					EncryptedPreferences.EncryptedEditor editor = (EncryptedPreferences.EncryptedEditor) EncryptedPreferences.open(activity, "com_facebook_sdk_android").edit();
					editor.putString("access_token", tokenString);
					editor.commit();
				}

				// Fetch user information.
				FacebookProfileCallback callback = new FacebookProfileCallback(platform, false);
				Bundle params = new Bundle(1);
				params.putString("fields", "name,location,id,gender,link");
				FacebookGraphCallback graphCallback = new FacebookGraphCallback(platform, callback);
				// The Graph callback is wrapped in a cancellable holder that starts uncancelled,
				// so the platform can store it and cancel it later.
				PlatformFacebook.CancellableCallback request = new PlatformFacebook.CancellableCallback<>(0);
				request.cancelled = false;
				request.graphCallback = graphCallback;
				SparseArray<PlatformFacebook.CancellableCallback> pendingCallbacks = platform.callbacks;
				// Any earlier holder under 65537 is cancelled and flagged before being replaced,
				// which keeps at most one pending entry for that key.
				PlatformFacebook.CancellableCallback existingCallback = pendingCallbacks.get(65537);
				if(existingCallback != null) {
					existingCallback.onCancel();
					existingCallback.cancelled = true;
				}

				pendingCallbacks.put(65537, request);
				// The request uses the current token and receives the holder, which carries
				// graphCallback, as its callback.
				GraphRequest graphRequest = new GraphRequest(AccessToken.b_2.b(), "me", params, HttpMethod.GET, request);
				graphRequest.d();

				// Success is posted right after the request is sent, without waiting for the
				// profile reply.
				Context context = platform.getActiveActivity();
				int loginSuccessId = AppResources.string.login_success;
				String successMsg = context.getString(loginSuccessId);
				platform.postResult(65537, new ShareResult(0, successMsg));

				// The toast needs both the platform flag and a still-live context in ToastManager;
				// the text comes from that context, not the activity.
				if(platform.showToast) {
					Reference toastContextRef = ToastManager.contextRef;
					if(toastContextRef != null) {
						Context toastContext = (Context) toastContextRef.get();
						if(toastContext != null) {
							ToastManager.postToast(toastContext.getString(loginSuccessId), false);
						}
					}
				}

				// A saved share request is replayed by its runtime type; any other type is
				// ignored.
				PlatformBase.ShareContent2 pendingRequest = platform.pendingRequest;
				if(pendingRequest != null) {
					if(pendingRequest instanceof PlatformFacebook.SharePhotoRequest) {
						PlatformFacebook.SharePhotoRequest photoRequest = (PlatformFacebook.SharePhotoRequest)pendingRequest;
						platform.sharePhoto(photoRequest);
					} else if(pendingRequest instanceof PlatformFacebook.ShareLinkRequest) {
						PlatformFacebook.ShareLinkRequest linkRequest = (PlatformFacebook.ShareLinkRequest)pendingRequest;
						platform.shareLink(linkRequest);
					} else if(pendingRequest instanceof PlatformFacebook.ShareVideoRequest) {
						PlatformFacebook.ShareVideoRequest videoRequest = (PlatformFacebook.ShareVideoRequest)pendingRequest;
						platform.shareVideo(videoRequest);
					}
				}
			}
		}
	}

	@Override
	public final void onCancel() {
		// Without an active activity there is no localized text, so no result is posted.
		PlatformBase platform = this.platform;
		Context context = this.platform.getActiveActivity();
		if(context == null) {
			return;
		}

		String cancelMsg = context.getString(AppResources.string.login_cancel);
		platform.postResult(65537, new ShareResult(-1008, cancelMsg));
	}

	@Override
	public final void c(FacebookException exception) {
		// The log line includes the exception class to tell error kinds apart.
		String exceptionMsg = exception.getMessage() + " " + "class:(" + exception.getClass() + ")";
		SNSLog.debug(" exception? " + exceptionMsg);

		PlatformFacebook platform = this.platform;
		Context context = platform.getActiveActivity();
		if(context != null) {
			// A non-cancel exception posts -1005 with a localized text for connection errors, and
			// -1006 with the raw message otherwise.
			if(!(exception instanceof FacebookOperationCanceledException)) {
				if(PlatformFacebook.isConnectionError(exception)) {
					int networkErrorStrId = AppResources.string.com_facebook_network_error;
					String networkErrorStr = context.getString(networkErrorStrId);
					platform.postResult(65537, new ShareResult(-1005, networkErrorStr));
					return;
				}

				platform.postResult(65537, new ShareResult(-1006, exception.getMessage()));
				return;
			}

			// A cancel exception whose message mentions "publish permissions" shows a toast and
			// then retries login instead of posting a result.
			String sharePermissionErrorString = exception.getMessage();
			if((sharePermissionErrorString != null) && (sharePermissionErrorString.contains("publish permissions"))) {
				// Reuse the cached toast unless the context changed.
				Reference toastContextRef = ToastHolder.contextRef;
				// The toast is also rebuilt when none has been created yet.
				if(toastContextRef == null || toastContextRef.get() != context || ToastHolder.toast == null) {
					ToastHolder.contextRef = new WeakReference<>(context);
					ToastHolder.toast = Toast.makeText(context, "", 0);
				}
				int authorizeNeedId = AppResources.string.sns_authorize_need;
				// A NullPointerException from the toast is printed and swallowed, so the login
				// retry below still runs.
				try {
					ToastHolder.toast.setText(authorizeNeedId);
					ToastHolder.toast.show();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				Activity activity = platform.getActiveActivity();
				if(activity != null) {
					// The task calls loginWithPermissions with this listener's collection on the
					// UI thread.
					PermissionRequestTask task = new PermissionRequestTask(platform, callbacks);
					activity.runOnUiThread(task);
				}
				return;
			}

			// Any other cancellation posts -1008 with the login-cancel text.
			String errMsg = context.getString(AppResources.string.login_cancel);
			platform.postResult(65537, new ShareResult(-1008, errMsg));
		}
	}
}
