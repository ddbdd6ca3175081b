/*
 * Routes incoming result intents to parameter handlers and sends outgoing share requests to an
 * installed target app. The constructor fills a two-entry handler map and two arrays of target
 * handlers. findHandler picks a target from one of the arrays. dispatch reads a type from an
 * intent's extras to choose a map entry. sendShare uses findHandler(1) to address the target,
 * builds a bundle of caller and request fields, and starts the target's share activity with it.
 */
package app.share;

import sharing.ShareConfig;
import sharing.LocalShareHandler;
import sharing.ShareRequest;
import params.BytedanceParamsHandler;
import target.TikTokTargetHandler;
import target.AwemeTargetHandler;
import handler.ResponseCallback;
import callback.ParamsParser;
import util.ComponentUtils;
import tiktok.utils.PackageUtils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.open.tiktok.base.c_2;
import com.bytedance.sdk.open.tiktok.base.f_2;

import java.util.ArrayList;
import java.util.HashMap;

import authorize.AuthImpl;

public final class ShareDispatcher {
    public final ShareConfig config;
    public final c_2[] primaryHandlers;
    public final c_2[] secondaryHandlers;
    /**
     * Keyed by Integer: 1 holds the default params handler and 2 the local share handler; dispatch
     * looks up only these two keys.
     */
    public final HashMap handlers;

    public ShareDispatcher(Activity activity, AuthImpl sdkParamsBuilder, ShareConfig config) {
        this.handlers = new HashMap(2);
        this.config = config;
        BytedanceParamsHandler defaultParamsHandler = new BytedanceParamsHandler();
        this.handlers.put(1, defaultParamsHandler);
        LocalShareHandler localShareHandler = new LocalShareHandler();
        this.handlers.put(2, localShareHandler);
        // Both arrays hold fresh handlers of the same two classes in the same order, so the
        // earlier entry wins when findHandler scans.
        this.primaryHandlers = new c_2[]{new TikTokTargetHandler(activity), new AwemeTargetHandler(activity)};
        this.secondaryHandlers = new c_2[]{new TikTokTargetHandler(activity), new AwemeTargetHandler(activity)};
    }

    /**
     * Returns null for any type other than 0 or 1, or when no handler passes the checks.
     */
    public final c_2 findHandler(int targetType) {
        switch (targetType) {
            case 0:
                for (c_2 handler : this.primaryHandlers) {
                    com.bytedance.sdk.open.tiktok.base.b_2 baseHandler = (com.bytedance.sdk.open.tiktok.base.b_2) handler;
                    // For type 0 a handler must pass its b check with 1 and its package name. The
                    // installed package must also carry a signature equal, ignoring case, to the
                    // handler's a() value.
                    if (baseHandler.b(1, baseHandler.getPackageName())) {
                        Context context = baseHandler.a;
                        String packageName = baseHandler.getPackageName();
                        String expectedSignature = baseHandler.a();
                        // An empty package name, an empty a() value or a null context skips the
                        // signature check, so that handler cannot be chosen.
                        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(expectedSignature) && context != null) {
                            ArrayList signatures = PackageUtils.getSignatures(context, packageName);
                            if (signatures != null && signatures.size() > 0) {
                                int size = signatures.size();
                                int index = 0;
                                while (index < size) {
                                    Object signature = signatures.get(index);
                                    index++;
                                    if (expectedSignature.equalsIgnoreCase((String) signature)) {
                                        return handler;
                                    }
                                }
                            }
                        }
                    }
                }

                return null;
            case 1:
                for (c_2 handler : this.secondaryHandlers) {
                    com.bytedance.sdk.open.tiktok.base.b_2 baseHandler = (com.bytedance.sdk.open.tiktok.base.b_2) handler;
                    // Type 1 accepts the first handler whose b check with 3 passes, with no
                    // signature comparison.
                    if (baseHandler.b(3, baseHandler.getPackageName())) {
                        return handler;
                    }
                }

                return null;
            default:
                return null;
        }
    }

    public final boolean dispatch(Intent intent, ResponseCallback callback) {
        // A missing intent and missing extras both report through onIntentError and return false
        // without reaching any handler.
        if (intent == null) {
            callback.onIntentError();
            return false;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            callback.onIntentError();
            return false;
        }
        int targetType = bundle.getInt("_bytedance_params_type");
        // getInt returns 0 for an absent key, so 0 means the first key was missing, and the second
        // params-type key is tried.
        if (targetType == 0) {
            targetType = bundle.getInt("_aweme_open_sdk_params_type");
        }

        HashMap handlers = this.handlers;
        // Types 1 and 2 go to the handler under key 1; every other type, including 0, 3 and 4,
        // goes to the handler under key 2, and its handle result is returned.
        if (targetType != 1 && targetType != 2) {
            if (targetType != 3 && targetType != 4) {
                return ((ParamsParser) handlers.get(2)).handle(targetType, bundle, callback);
            } else {
                return ((ParamsParser) handlers.get(2)).handle(targetType, bundle, callback);
            }
        } else {
            return ((ParamsParser) handlers.get(1)).handle(targetType, bundle, callback);
        }
    }

    public final void sendShare(ShareRequest request) {
        // Each findHandler call rescans the secondary array; with no matching target the method
        // returns without doing anything.
        if (this.findHandler(1) != null) {
            String packageName = this.findHandler(1).getPackageName();
            ShareConfig config = this.config;
            Context context = config.context;
            // A missing package name or a null config context also ends the call silently.
            if (!TextUtils.isEmpty(packageName) && context != null) {
                f_2 mediaContent = request.mediaContent;
                if (mediaContent == null) {
                    // Without media content only an error is logged, and no intent is sent.
                    Log.e("Aweme.OpenSDK.Share", "checkArgs fail ,mediaContent is null");
                } else {
                    Bundle bundleParams = new Bundle();
                    // Stays -1 when the target's authorize activity or its meta-data is absent.
                    int platformSdkVersion = -1;
                    if (!TextUtils.isEmpty(packageName)) {
                        try {
                            String cn = ComponentUtils.getComponentClassName(packageName, "openauthorize.AwemeAuthorizedActivity");
                            ComponentName componentName = new ComponentName(packageName, cn);
                            // Flag 128 is PackageManager.GET_META_DATA, which is needed for
                            // metaData to be filled in.
                            ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(componentName, 128);
                            if (activityInfo != null) {
                                BaseBundle metaData = activityInfo.metaData;
                                if (metaData != null) {
                                    platformSdkVersion = metaData.getInt("BD_PLATFORM_SDK_VERSION", -1);
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // A missing activity is only printed; the version stays -1 and the
                            // share goes on.
                            e.printStackTrace();
                        }
                    }

                    // The request writes its own fields only for targets that report version 3 or
                    // higher; older targets get only the common fields set below.
                    if (platformSdkVersion >= 3) {
                        request.writeToBundle(bundleParams);
                    }

                    bundleParams.putString("_aweme_open_sdk_params_client_key", config.clientKey);
                    bundleParams.putString("_aweme_open_sdk_params_caller_package", context.getPackageName());
                    bundleParams.putString("_aweme_open_sdk_params_caller_sdk_version", "1");
                    // A null or empty caller entry is replaced by a default entry class name under
                    // the caller's own package.
                    String localEntryActivity = (String) request.callerLocalEntry;
                    if (localEntryActivity != null && !TextUtils.isEmpty(localEntryActivity)) {
                        bundleParams.putString("_aweme_open_sdk_params_caller_local_entry", (String) request.callerLocalEntry);
                    } else {
                        localEntryActivity = context.getPackageName() + ".tiktokapi.TikTokEntryActivity";
                        bundleParams.putString("_aweme_open_sdk_params_caller_local_entry", localEntryActivity);
                    }

                    Bundle extraParam = (Bundle) request.extras;
                    // The extras bundle is nested under its own key only when present.
                    if (extraParam != null) {
                        bundleParams.putBundle("_bytedance_params_extra", extraParam);
                    }

                    bundleParams.putString("_aweme_params_caller_open_sdk_name", "opensdk-oversea-external");
                    bundleParams.putString("_aweme_params_caller_open_sdk_version", "0.2.1.0");
                    // These keys are set with null values, so they are present in the bundle but
                    // carry nothing.
                    bundleParams.putString("extra", null);
                    bundleParams.putString("anchor_source_type", null);
                    bundleParams.putSerializable("_aweme_open_sdk_extra_share_options", null);
                    bundleParams.putInt("_aweme_open_sdk_params_share_format", request.shareFormat.getValue());
                    Intent sysIntent = new Intent();
                    sysIntent.setComponent(new ComponentName(packageName, "com.ss.android.ugc.aweme.share.SystemShareActivity"));
                    sysIntent.putExtras(bundleParams);
                    // 32768 is Intent.FLAG_ACTIVITY_CLEAR_TASK.
                    sysIntent.addFlags(32768);

                    try {
                        context.startActivity(sysIntent);
                    } catch (Exception e) {
                        Log.e("Aweme.OpenSDK.Share", "start share activity fail", e);
                        // The failure is logged and then rethrown to the caller.
                        throw e;
                    }
                }
            }
        }
    }
}
