/*
 * Shares text, an image file or a video file into WhatsApp by starting an ACTION_SEND intent
 * limited to the com.whatsapp package. share first needs a live activity and a WhatsappShareParams
 * subclass, then validates the params, then checks that WhatsApp is installed, and only after that
 * builds the intent for the concrete params type. Results reach the platform's observer through
 * postResultAsync: -1004 for invalid params or a missing file, -1006 for a missing app when toasts
 * are off, and -1001 just before the intent is started.
 */
package com.renvozo.libmtsns.Whatsapp;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.framwork.i.PlatformBase;
import result.ShareResult;
import support.ShareUtils;
import com.renvozo.webview.R;

import java.io.File;

/**
 * 实现WhatsApp
 */
public class PlatformWhatsapp extends com.renvozo.libmtsns.framwork.i.PlatformBase{

    public PlatformWhatsapp(Activity activity) {
        super(activity);
    }

    @Override
    public final void share(ShareContent2 params) {
        // Params of any other type, or a missing or finishing activity, are dropped and no result
        // is posted.
        if (!checkContext() || !(params instanceof WhatsappShareParams)) {
            return;
        }
        final WhatsappShareParams shareParams = (WhatsappShareParams) params;

        // Each concrete params type overrides isValid; the base WhatsappShareParams version
        // returns false, so a subclass that does not override it always ends here with -1004.
        if (!shareParams.isValid()){
            postResultAsync(shareParams.getType(), ShareResult.ofError(getActivity(), -1004));
            return;
        }

        Activity activity = getActivity();
        if (!ShareUtils.isPackageInstalled(activity,"com.whatsapp")){
            // A caller-supplied errorMessage wins; the localized default is written back into the
            // params object, so later calls with the same params reuse it.
            if (TextUtils.isEmpty(shareParams.errorMessage)){
                shareParams.errorMessage =  getActivity().getString(R.string.share_uninstalled_whatsapp);
            }

            // With showToast (default true) the user sees the message and no result reaches the
            // observer; otherwise the message travels in a -1006 result.
            if (shareParams.showToast) {
                Toast.makeText(getActivity(), shareParams.errorMessage, Toast.LENGTH_SHORT).show();
            } else {
                postResultAsync(shareParams.getType(), new ShareResult(-1006, shareParams.errorMessage));
            }
            return;
        }

        //分享文案
        if (params instanceof TextParams) {

            // The -1001 result is queued before the intent is started, so it reports the hand-off
            // to WhatsApp, not the outcome of the share.
            postResultAsync(params.getType(), new ShareResult(-1001, ""));

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Reads the text field inherited from ShareContent2, the same field TextParams.isValid
            // checks.
            intent.putExtra(Intent.EXTRA_TEXT,((TextParams) params).text);
            intent.setType("text/*");
            intent.setPackage("com.whatsapp");
            getActivity().startActivity(intent);
        }
        //分享图片
        else if (params instanceof ImageParams){
            // ImageParams uses the inherited path field; VideoParams below has its own filePath
            // instead.
            File imageFile = new File(((ImageParams) params).path);

            if (imageFile.exists()) {
                postResultAsync(params.getType(), new ShareResult(-1001, ""));

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.setPackage("com.whatsapp");

                // The file and the intent go to ShareUtils.getShareUri before the intent is
                // started; the return value is not used.
                ShareUtils.getShareUri(getActivity(), intent, imageFile);

                getActivity().startActivity(intent);
            } else {
                // A non-empty path to a file that does not exist yields the same -1004 error as
                // empty params.
                postResultAsync(params.getType(), ShareResult.ofError(getActivity(), -1004));
            }
        }
        //分享视频
        else if (params instanceof VideoParams){
            File videoFile = new File(((VideoParams) params).filePath);

            if (videoFile.exists()) {
                postResultAsync(params.getType(), new ShareResult(-1001, ""));

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.setPackage("com.whatsapp");

                ShareUtils.getShareUri(getActivity(), intent, videoFile);

                getActivity().startActivity(intent);
            } else {
                postResultAsync(params.getType(), ShareResult.ofError(getActivity(), -1004));
            }
        }
    }

    /**
     * Base for the three WhatsApp payloads; getType 9001 and isValid false are defaults that each
     * concrete subclass overrides.
     */
    public abstract static class WhatsappShareParams  extends PlatformBase.ShareContent2 {
        public String errorMessage;

        //未安装WhatsApp时是否以Toast提示错误,默认提示
        public boolean showToast = true;

        @Override
        public int getType() {
            return 9001;
        }

        public boolean isValid() {
            return false;
        }
    }

    public static final class TextParams extends WhatsappShareParams {

        @Override
        public final int getType() {
            return 9001;
        }

        @Override
        public final boolean isValid() {
            return !TextUtils.isEmpty(text);
        }
    }

    public static final class ImageParams extends WhatsappShareParams {

        @Override
        public final int getType() {
            return 9002;
        }

        @Override
        public final boolean isValid() {
            return !TextUtils.isEmpty(path);
        }
    }

    public static final class VideoParams extends WhatsappShareParams {

        /**
         * Video location; unlike ImageParams this does not use ShareContent2.path, so callers must
         * set filePath.
         */
        public String filePath;


        @Override
        public final int getType() {
            return 9003;
        }

        @Override
        public final boolean isValid() {
            return !TextUtils.isEmpty(filePath);
        }
    }

    /**
     * Reports true, unlike SsoPlatform, which reports false.
     */
    @Override
    public final boolean isSsoSupported() {
        return true;
    }
}
