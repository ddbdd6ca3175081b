/*
 * Shares photos, links or videos through Facebook's share dialog when a new enough Facebook app is
 * installed, and otherwise reports the app as unavailable. share prepares the params and reads the
 * Facebook package version. Then it either validates the params with check and builds
 * SharePhotoContent, ShareLinkContent or ShareVideoContent for
 * PlatformFacebookSSOShare.showShareDialog, or shows or posts an error message. Errors go through
 * PlatformBase.postResultAsync; the action code set on the platform before each dialog marks the
 * content kind.
 */
package com.renvozo.libmtsns.framwork.i;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.toast.ToastManager;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.renvozo.libmtsns.Facebook.PlatformFacebookSSOShare;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import result.ShareResult;

import java.util.ArrayList;

/**
 * SsoPlatform
 * 针对Facebook等的基础分装
 */
public abstract class SsoPlatform extends PlatformBase {

    /**
     * String resource id used as the error message when the caller gave none and Facebook SSO is
     * unavailable.
     */
    public final int defaultErrorId;

    public SsoPlatform(Activity activity, int defaultErrorId) {
        super(activity);
        this.defaultErrorId = defaultErrorId;
    }

    @Override
    public final void share(ShareContent2 params) {
        // Params of any other type are ignored and no result is posted.
        if (!(params instanceof SsoParams)) {
            return;
        }
        SsoParams ssoParams = (SsoParams) params;
        // prepare runs before the activity check, so it runs even when sharing then stops for lack
        // of an activity.
        ssoParams.prepare();

        Context activity = getActivity();
        if (activity == null) {
            return;
        }
        final String facebookPackageName = "com.facebook.katana";
        // The cast requires the concrete platform to be a PlatformFacebookSSOShare; any other
        // subclass fails here with ClassCastException.
        PlatformFacebookSSOShare base = (PlatformFacebookSSOShare) this;
        PackageInfo info = null;
        try {
            // getPackageInfo throws when Facebook is not installed; that leaves info null and
            // supportFacebookSso false.
            info = base.getActivity().getPackageManager().getPackageInfo(facebookPackageName, 0);
        } catch (Throwable throwable) {
            // Ignore
        }

        boolean supportFacebookSso = false;

        if (info != null) {
            String version = info.versionName;
            int versionCode = info.versionCode;

            try {
                // Only versionName is logged; the decision uses versionCode.
                SNSLog.a("facebook sso :" + version);
                // 低于此版本号的Facebook客户端不走SSO分享
                if (versionCode >= 2802759) {
                    supportFacebookSso = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (supportFacebookSso) {
            // check runs only on the SSO path; invalid params give -1004, or nothing at all if the
            // activity is gone.
            if (!ssoParams.check()) {
                Activity contextActivity = getActivity();
                if (contextActivity == null) {
                    return;
                }
                postResultAsync(ssoParams.getType(), ShareResult.ofError(contextActivity, -1004));
                return;
            }
            // If ssoParams matches none of the three builder types, no dialog is shown and no
            // result is posted.
            if (ssoParams instanceof PlatformFacebookSSOShare.SharePhotoListBuilderBase) {
                PlatformFacebookSSOShare shareAlbum = base;
                PlatformFacebookSSOShare.SharePhotoListBuilderBase shareParams = (PlatformFacebookSSOShare.SharePhotoListBuilderBase) ssoParams;

                // actionCode is set on the platform instance and also passed to showShareDialog.
                shareAlbum.actionCode = 6010;
                ArrayList<PhotoItem> items = shareParams.getMediaItems();
                ArrayList<SharePhoto> photoItems = new ArrayList<>();

                // Each PhotoItem becomes one SharePhoto; with the PhotoItem constructor shown,
                // bitmap is null and only the URI is set.
                for (PhotoItem photoItem : items) {
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(photoItem.bitmap)
                            .setImageUrl(photoItem.uri)
                            .build();
                    photoItems.add(photo);
                }
                SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().setPhotos(photoItems).build();
                shareAlbum.showShareDialog(sharePhotoContent, shareAlbum.actionCode);

            } else if (ssoParams instanceof PlatformFacebookSSOShare.ShareTextBuilderBase) {
                PlatformFacebookSSOShare shareText = base;
                PlatformFacebookSSOShare.ShareTextBuilderBase shareParams = (PlatformFacebookSSOShare.ShareTextBuilderBase) ssoParams;

                shareText.actionCode = 6011;

                ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                // The value of getQuote is parsed with Uri.parse and set as the link's content
                // URL.
                builder.setContentUrl(Uri.parse(shareParams.getQuote()));
                // A hashtag built from getHashtag is attached to every link share.
                builder.setShareHashtag(new ShareHashtag.Builder().setHashtag(shareParams.getHashtag()).build());
                ShareLinkContent shareLinkContent = builder.build();

                shareText.showShareDialog(shareLinkContent, shareText.actionCode);
            } else if (ssoParams instanceof PlatformFacebookSSOShare.ShareVideoBuilder) {
                PlatformFacebookSSOShare shareVideo = base;
                PlatformFacebookSSOShare.ShareVideoBuilder shareParams = (PlatformFacebookSSOShare.ShareVideoBuilder) ssoParams;

                shareVideo.actionCode = 6012;

                // The video URI is used as a local URL; getCaption fills the title and the
                // inherited text field the description.
                ShareVideo video = new ShareVideo.Builder().setLocalUrl(shareParams.getVideoUri()).build();
                ShareVideoContent videoContent = new ShareVideoContent.Builder()
                        .setVideo(video)
                        .setContentTitle(shareParams.getCaption())
                        .setContentDescription(shareParams.text)
                        .build();

                shareVideo.showShareDialog(videoContent, shareVideo.actionCode);
            }

        } else {
            // The default message from defaultErrorId is written back into the params, so later
            // calls with the same params reuse it.
            if (TextUtils.isEmpty(ssoParams.errorMessage)) {
                ssoParams.errorMessage = activity.getString(defaultErrorId);
            }

            // With showToast the message goes to ToastManager and no result is posted; otherwise a
            // -1006 result carries it.
            if (ssoParams.showToast) {
                ToastManager.postToast(ssoParams.errorMessage, false);
            } else {
                postResultAsync(ssoParams.getType(), new ShareResult(-1006, ssoParams.errorMessage));
            }
        }
    }

    /**
     * Final, so every SsoPlatform subclass reports false.
     */
    @Override
    public final boolean isSsoSupported() {
        return false;
    }


    public static abstract class SsoParams extends PlatformBase.ShareContent2 {
        public String errorMessage;

        //平台不可用时是否以Toast提示错误,默认提示
        public boolean showToast = true;

        /** The result code of this kind of share (6010 photo, 6011 link, 6012 video). */
        public abstract int getShareCode();

        /**
         * Whether the params can be shared; checked only after the client is known to support SSO.
         */
        public abstract boolean check();

        @Override
        public int getType() {
            // Results are tagged with the share code, for example 6010 for photo params.
            return getShareCode();
        }

        /**
         * Empty hook called at the start of share, before any check, that subclasses may override.
         */
        public void prepare() {
        }
    }
}
