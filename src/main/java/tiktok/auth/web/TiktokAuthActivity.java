/*
 * Runs an OAuth authorization-code flow in an in-app WebView. onCreate calls the subclass's
 * handleIntent, and authRequest is set only by onRequest. When a request is present, onCreate
 * builds the authorize URL from the request fields, optional scopes, the caller's package
 * signatures and its encoded package name, then loads it. AuthWebViewClient toggles the loading
 * overlay and the WebView's visibility, and turns page and SSL errors into a shared error dialog.
 * It also watches navigations for the redirect URI, whose code or error parameters become an
 * AuthResponse that goes to sendResult before the activity finishes.
 */
package tiktok.auth.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.open.tiktok.R;

import tiktok.auth.AuthRequest;
import tiktok.auth.AuthResponse;
import tiktok.base.BaseRequest;
import tiktok.base.BaseResponse;
import tiktok.handler.ResponseCallback;
import tiktok.utils.EncodeUtils;
import tiktok.utils.PackageUtils;
import tiktok.utils.ViewUtils;

import java.util.ArrayList;

/**
 * Subclasses supply handleIntent and sendResult. Every exit shown here (success, error confirm,
 * cancel button, back) goes through sendResult and then finish, except a missing request in
 * onCreate, which finishes without a result.
 */
public abstract class TiktokAuthActivity extends Activity implements ResponseCallback {
    /**
     * Installed in onCreate. Its callbacks share pageLoading, errorCode and errorShown with the
     * outer activity, and those flags decide when the WebView is shown.
     */
    public final class AuthWebViewClient extends WebViewClient {

        @Override
        public final void onPageFinished(WebView view, String url) {
            pageLoading = false;
            WebView webView = TiktokAuthActivity.this.webView;
            if (webView != null) {
                // Only a fully loaded page (progress 100) hides the overlay (8 is GONE); while
                // progress is lower the overlay stays up.
                if (webView.getProgress() == 100) {
                    ViewUtils.setVisibility(8, loadingContainer);
                    // The WebView starts INVISIBLE and is revealed only if no error code was
                    // recorded since loading began and no error dialog was shown. errorShown is
                    // never cleared, so after one error the WebView stays hidden.
                    if (errorCode == 0 && !errorShown) {
                        ViewUtils.setVisibility(0, TiktokAuthActivity.this.webView);
                    }
                }
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only a start that comes while no load is in progress resets errorCode and shows the
            // overlay; another start before onPageFinished leaves both alone.
            if (!pageLoading) {
                errorCode = 0;
                pageLoading = true;
                ViewUtils.setVisibility(0, loadingContainer);
            }
        }

        @Override
        public final void onReceivedError(WebView view, int tempErrorCode, String description, String failingUrl) {
            // Storing the code keeps the page hidden in onPageFinished.
            errorCode = tempErrorCode;
            showErrorDialog(cancelCode);
            errorShown = true;
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
            try {
                // Any exception while building or showing this dialog falls into the catch below,
                // which cancels the SSL request and shows the error dialog instead.
                AlertDialog dialog = new AlertDialog.Builder(currentActivity).create();
                String message = currentActivity.getString(R.string.aweme_open_ssl_error);
                // Primary errors 0 to 3 (not yet valid, expired, host mismatch, untrusted) each
                // pick a specific message; any other value keeps the generic one.
                switch (sslError.getPrimaryError()) {
                    case 0:
                        message = currentActivity.getString(R.string.aweme_open_ssl_notyetvalid);
                        break;
                    case 1:
                        message = currentActivity.getString(R.string.aweme_open_ssl_expired);
                        break;
                    case 2:
                        message = currentActivity.getString(R.string.aweme_open_ssl_mismatched);
                        break;
                    case 3:
                        message = currentActivity.getString(R.string.aweme_open_ssl_untrusted);
                        break;
                }
                String title = message + currentActivity.getString(R.string.aweme_open_ssl_continue);
                dialog.setTitle(R.string.aweme_open_ssl_warning);
                // This call replaces the warning title set just above, so the dialog shows the
                // reason followed by the continue prompt.
                dialog.setTitle(title);
                // -1 is the positive button and -2 the negative; both listeners cancel the handler
                // and show the error dialog.
                dialog.setButton(
                        -1,
                        currentActivity.getString(R.string.aweme_open_ssl_ok),
                        new SslErrorPositiveListener(TiktokAuthActivity.this, sslErrorHandler));
                dialog.setButton(
                        -2,
                        currentActivity.getString(R.string.aweme_open_ssl_cancel),
                        new SslErrorNegativeListener(TiktokAuthActivity.this, sslErrorHandler));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } catch (Exception e) {
                if (sslErrorHandler != null) {
                    sslErrorHandler.cancel();
                }
                showErrorDialog(cancelCode);
                errorShown = true;
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Empty URLs skip the callback check and go straight to loadUrl below.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                // intercept the redirect back to the callback URI
                if (!(authRequest == null || authRequest.redirectUri == null || !url.startsWith(authRequest.redirectUri))) {
                    String code = uri.getQueryParameter("code");
                    String state = uri.getQueryParameter("state");
                    String scopes = uri.getQueryParameter("scopes");
                    // A non-empty code means success: the response carries the code, the state and
                    // the granted scopes with errorCode 0, and the navigation is consumed before
                    // any load.
                    if (!TextUtils.isEmpty(code)) {
                        AuthResponse response = new AuthResponse();
                        response.authCode = code;
                        response.errorCode = 0;
                        response.state = state;
                        response.grantedScopes = scopes;
                        sendResult(authRequest, response);
                        finish();
                        return true;
                    } else {
                        String errCode = uri.getQueryParameter("errCode");
                        String errorString = uri.getQueryParameter("error_string");
                        // Stays -1 when errCode is absent or not an integer; errCode=10 gives 10,
                        // and errCode=x stays -1.
                        int parsedCode = -1;
                        if (!TextUtils.isEmpty(errCode)) {
                            try {
                                parsedCode = Integer.parseInt(errCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // After this, control continues to the loadUrl below.
                        finishWithError(parsedCode, errorString);
                    }
                }
            }
            // Every other navigation loads in this same WebView. Returning true means the WebView
            // never handles a URL on its own.
            webView.loadUrl(url);
            return true;
        }
    }

    /**
     * Set only in onRequest; when it is null, onCreate finishes without loading anything.
     */
    public AuthRequest authRequest;

    public FrameLayout loadingContainer;

    public RelativeLayout rootContainer;

    public WebView webView;
    /**
     * The same object as this, assigned in onCreate; the client uses it as the dialog context and
     * to read strings.
     */
    public TiktokAuthActivity currentActivity;
    /**
     * True from an onPageStarted that began a load until onPageFinished.
     */
    public boolean pageLoading;
    /**
     * The last WebView error code. It is reset to 0 when a new load starts, and any non-zero value
     * keeps the WebView hidden.
     */
    public int errorCode;
    /**
     * Created on first use and reused after that; onPause dismisses it but keeps the reference.
     */
    public AlertDialog errorDialog;
    /**
     * Every caller shown here passes this to showErrorDialog, so confirming the error dialog
     * reports -15.
     */
    public final int cancelCode = -15;
    /**
     * Set in onDestroy and read by isDestroyed when the platform call throws.
     */
    public boolean destroyed = false;
    /**
     * Set after any error dialog is shown and never cleared here; it keeps the WebView hidden in
     * onPageFinished.
     */
    public boolean errorShown = false;

    /**
     * Called first in onCreate with this activity, before any view exists; its return value is
     * ignored.
     */
    public abstract boolean handleIntent(Intent intent, TiktokAuthActivity context);

    /**
     * Receives every response built here, together with the current authRequest, just before
     * finish.
     */
    public abstract void sendResult(AuthRequest authRequest, AuthResponse authResponse);

    @Override
    public final void onResponse(BaseResponse response) {
    }

    /**
     * Only an AuthRequest is kept. Its redirectUri is overwritten with the fixed callback, which
     * shouldOverrideUrlLoading later matches by prefix. Orientation -1 leaves the orientation
     * unspecified.
     */
    @Override
    public final void onRequest(BaseRequest request) {
        if (request instanceof AuthRequest) {
            this.authRequest = (AuthRequest) request;
            this.authRequest.redirectUri = "https://open-api.tiktok.com/oauth/authorize/callback/";
            setRequestedOrientation(-1);
        }
    }

    @Override
    public final void onError() {
    }

    /**
     * Builds a failure response with an empty code and a null state, passes it to sendResult with
     * the current request (which may be null), then finishes.
     */
    public final void finishWithError(int errorCode, String message) {
        AuthResponse response = new AuthResponse();
        response.authCode = "";
        response.errorCode = errorCode;
        response.state = null;
        response.errorMsg = message;
        sendResult(authRequest, response);
        finish();
    }

    /**
     * Paints the root container white once onCreate has found it.
     */
    public void resetBackground() {
        RelativeLayout relativeLayout = this.rootContainer;
        if (relativeLayout != null) {
            relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Does nothing while the dialog is already showing. The layout and the confirm listener are
     * built only on the first call, so confirm always reports the errorCode given that first time
     * and later arguments are ignored. The dialog can't be cancelled, so confirm is its only way
     * out, and confirm finishes the activity as a user cancel.
     */
    public final void showErrorDialog(int errorCode) {
        AlertDialog alertDialog = this.errorDialog;
        if (alertDialog == null || !alertDialog.isShowing()) {
            if (this.errorDialog == null) {
                View dialogView = LayoutInflater.from(this).inflate(
                        R.layout.layout_open_network_error_dialog,
                        null,
                        false);
                dialogView.findViewById(R.id.tv_confirm)
                        .setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        finishWithError(errorCode, "User cancelled the Authorization");
                                    }
                                });
                this.errorDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo))
                        .setView(dialogView)
                        .setCancelable(false)
                        .create();
            }
            this.errorDialog.show();
        }
    }

    /**
     * Asks the platform first; if that call throws, it answers from the destroyed flag set in
     * onDestroy.
     */
    @Override
    public final boolean isDestroyed() {
        try {
            return super.isDestroyed();
        } catch (Throwable th) {
            return this.destroyed;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back steps through the WebView's history while it can. With no history it reports code
        // -2 as a user cancel and finishes, the same as the cancel button.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        finishWithError(-2, "User cancelled the Authorization");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentActivity = this;
        // authRequest must be set by the time of the null check below, or the activity closes.
        handleIntent(getIntent(), this);
        setContentView(R.layout.layout_open_web_authorize);
        this.rootContainer = (RelativeLayout) findViewById(R.id.open_rl_container);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.open_header_view);
        ((TextView) findViewById(R.id.cancel))
                .setOnClickListener(new CancelClickListener(this));
        resetBackground();
        this.loadingContainer = (FrameLayout) findViewById(R.id.open_loading_group);
        // The loading view replaces whatever the overlay held; if inflation returns null, the
        // overlay keeps its old contents.
        View loadingView = LayoutInflater.from(this).inflate(R.layout.layout_open_loading_view, this.loadingContainer, false);
        if (loadingView != null) {
            this.loadingContainer.removeAllViews();
            this.loadingContainer.addView(loadingView);
        }
        // The WebView is created in code to fill its parent (-1 is MATCH_PARENT), with JavaScript
        // and DOM storage on and the default cache mode (-1).
        this.webView = new WebView(this);
        this.webView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(-1);
        if (this.webView.getParent() != null) {
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.webView.getLayoutParams();
        // Rule 3 places the WebView below the header view. It starts INVISIBLE (4) and only
        // onPageFinished shows it.
        layoutParams.addRule(3, R.id.open_header_view);
        this.webView.setLayoutParams(layoutParams);
        this.webView.setVisibility(4);
        this.rootContainer.addView(this.webView);
        AuthRequest request = this.authRequest;
        // Without a request the activity closes and sends no result.
        if (request == null) {
            finish();
            return;
        }
        ViewUtils.setVisibility(0, this.loadingContainer);
        this.webView.setWebViewClient(new AuthWebViewClient());
        // Joins the optional scopes as name,flag pairs: optionalScope1 "a,b" followed by
        // optionalScope0 "c" gives "a,1,b,1,c,0".
        StringBuilder optionalScopes = new StringBuilder();
        if (!TextUtils.isEmpty(request.optionalScope1)) {
            String[] split = request.optionalScope1.split(",");
            for (int i = 0; i < split.length; i++) {
                if (optionalScopes.length() > 0) {
                    optionalScopes.append(",");
                }
                optionalScopes.append(split[i] + ",1");
            }
        }
        if (!TextUtils.isEmpty(request.optionalScope0)) {
            String[] split = request.optionalScope0.split(",");
            for (int i = 0; i < split.length; i++) {
                if (optionalScopes.length() > 0) {
                    optionalScopes.append(",");
                }
                optionalScopes.append(split[i] + ",0");
            }
        }
        // The caller package's signatures are joined by commas; if the list is null or empty, the
        // signature parameter gets null.
        ArrayList signatures = PackageUtils.getSignatures(this, (String) request.callerPackage);
        Uri.Builder uriBuilder = new Uri.Builder()
                .scheme("https")
                .authority("open-api.tiktok.com")
                .path("/platform/oauth/connect/")
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("redirect_uri", request.redirectUri)
                .appendQueryParameter("client_key", request.clientKey)
                .appendQueryParameter("state", request.state)
                .appendQueryParameter("from", "opensdk")
                .appendQueryParameter("scope", request.scope)
                .appendQueryParameter("optionalScope", optionalScopes.toString());
        String signature = null;
        if (signatures != null) {
            if (!signatures.isEmpty()) {
                StringBuilder signatureBuilder = new StringBuilder();
                for (int i = 0; i < signatures.size(); i++) {
                    if (i != 0) {
                        signatureBuilder.append(",");
                    }
                    signatureBuilder.append((String) signatures.get(i));
                }
                signature = signatureBuilder.toString();
            }
        }
        Uri.Builder signedBuilder = uriBuilder
                .appendQueryParameter("signature", signature);
        // Any exception here, including a null callerPackage, is printed and leaves appIdentity
        // null.
        String callerPackage = (String) request.callerPackage;
        String appIdentity = null;
        try {
            appIdentity = EncodeUtils.encode(callerPackage.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loading starts at once, while the overlay is visible and the WebView is still invisible.
        this.webView.loadUrl(signedBuilder
                .appendQueryParameter("app_identity", appIdentity)
                .appendQueryParameter("device_platform", "android")
                .appendQueryParameter("accept_language", request.language)
                .build().toString());
    }

    @Override
    public final void onDestroy() {
        // Marks the activity destroyed, detaches the WebView, stops loading and drops the client,
        // so later page callbacks no longer reach this activity.
        super.onDestroy();
        this.destroyed = true;
        WebView webView = this.webView;
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.webView);
            }
            this.webView.stopLoading();
            this.webView.setWebViewClient(null);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Dismisses a showing error dialog but keeps the reference, so a later showErrorDialog
        // shows the same dialog again.
        AlertDialog alertDialog = this.errorDialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            this.errorDialog.dismiss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
