/*
 * Shares text, an image or a video to the LINE app through ACTION_SEND. share picks a branch from
 * the argument type: ImageOrTextShare reports under key 4001 and VideoShare under 4002. Each
 * branch tolerates a missing file as long as there is text, then checks that LINE is installed,
 * and posts -1001 before it builds and starts the intent. A launch failure therefore produces a
 * second result after the first. The showToast flag decides whether a missing app is announced
 * through ToastManager or posted as -1006.
 */
package com.renvozo.libmtsns.Line;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.i.PlatformBase;

import java.io.File;

import result.ShareResult;
import support.ShareUtils;
import com.renvozo.webview.R;
import app.toast.ToastManager;

public class PlatformLine extends PlatformBase
{
    public PlatformLine(Activity activity)
    {
        super(activity);
    }

    @Override
    public final boolean isSsoSupported()
    {
        return true;
    }

    @Override
    public final void share(ShareContent2 params)
    {
        if(!checkContext()) {
            return;
        }

        if (params instanceof ImageOrTextShare)
        {
            ImageOrTextShare textOrImageShare = (ImageOrTextShare) params;
            String path = textOrImageShare.path;
            final boolean showToast = textOrImageShare.showToast;

            // A null or empty path yields no File, and a path to a file that does not exist is
            // treated the same way. For example, path "" with text "hi" continues on to send plain
            // text, while path "" with empty text posts -1004 under 4001 and stops.
            File file = !TextUtils.isEmpty(path) ? new File(path) : null;
            if (file == null || !file.exists())
            {
                if(!TextUtils.isEmpty(textOrImageShare.text)) {
                    //只能发送纯文案
                } else {
                    postResultAsync(4001,ShareResult.fromCode(getActivity(), -1004));
                    return;
                }
            }

            // The installation check runs after the file check, so a text-only request still needs
            // LINE installed.
            if (!ShareUtils.isPackageInstalled(getActivity(), "jp.naver.line.android"))
            {
                if(TextUtils.isEmpty(textOrImageShare.errorMessage)) {
                    textOrImageShare.errorMessage = getActivity().getString(R.string.share_uninstalled_line);
                }
                if (showToast)
                {
                    // The toast goes through ToastManager.postToast instead of Toast, and no
                    // result is posted for 4001 in this case.
                    ToastManager.postToast(textOrImageShare.errorMessage, false);
                }
                else
                {
                    postResultAsync(4001,new ShareResult(-1006, textOrImageShare.errorMessage));
                }
            } else {
                // 先回调成功，再发起分享
                postResultAsync(4001,new ShareResult(-1001, ""));
                try
                {
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setPackage("jp.naver.line.android");
                    // The existence check is repeated because reaching this point with no file
                    // means text-only mode. In that mode the intent is typed text/plain and
                    // carries only EXTRA_TEXT.
                    if (file != null && file.exists())
                    {
                        intent.setType("image/*");
                        // The intent is handed to ShareUtils.getShareUri and the returned URI is
                        // not kept. This branch attaches no stream extra itself.
                        ShareUtils.getShareUri(getActivity(), intent, file);

                    } else
                    {
                        intent.setType("text/plain");
                    }

                    if(!TextUtils.isEmpty(textOrImageShare.text)) {
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, textOrImageShare.text);
                    }
                    getActivity().startActivity(intent);
                } catch (Exception e)
                {
                    // Failures are printed and then reported as -1006, following the success
                    // posted above.
                    e.printStackTrace();
                    postResultAsync(4001,ShareResult.fromCode(getActivity(), -1006));
                }

            }

        }else if (params instanceof VideoShare) {
            VideoShare videoShare = (VideoShare) params;
            String path = videoShare.videoPath;
            final boolean showToast = videoShare.showToast;

            // Uses the same text-only fallback as the image branch: without a usable video file,
            // non-empty text still goes out as text/plain.
            File file = !TextUtils.isEmpty(path) ? new File(path) : null;
            if (file == null || !file.exists())
            {
                if(!TextUtils.isEmpty(videoShare.text)) {
                    //只能发送纯文案
                } else {
                    postResultAsync(4002,ShareResult.fromCode(getActivity(), -1004));
                    return;
                }
            }
            if(!ShareUtils.isPackageInstalled(getActivity(),"jp.naver.line.android"))
            {
                if (TextUtils.isEmpty(videoShare.errorMessage))
                {
                    videoShare.errorMessage = getActivity().getString(R.string.share_uninstalled_line);
                }
                if (showToast)
                {
                    ToastManager.postToast(videoShare.errorMessage, false);
                } else
                {
                    postResultAsync(4002,new ShareResult(-1006, videoShare.errorMessage));
                }
            } else
            {
                // 先回调成功，再发起分享
                postResultAsync(4002,new ShareResult(-1001, ""));
                try
                {
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setPackage("jp.naver.line.android");
                    if (file != null && file.exists())
                    {
                        intent.setType("video/*");
                        ShareUtils.getShareUri(getActivity(), intent, file);
                    } else
                    {
                        intent.setType("text/plain");
                    }
                    if (!TextUtils.isEmpty(videoShare.text))
                    {
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, videoShare.text);
                    }

                    getActivity().startActivity(intent);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    postResultAsync(4002,ShareResult.fromCode(getActivity(), -1006));
                }


            }
        }
    }

    /**
     * 分享文字或者图片
     */
    public static final class ImageOrTextShare extends ShareContent2
    {
        @Override
        public final int getType()
        {
            throw null;
        }

        /**
         * showToast starts true, so a missing LINE app produces only a toast unless the caller
         * sets it to false.
         */
        public ImageOrTextShare()
        {
            showToast = true;
        }

        /**
         * Optional failure text. When it is empty, share fills it with the LINE not-installed
         * string and leaves it set on this object.
         */
        public String errorMessage;
        public boolean showToast; // 是否显示toast
    }

    public static final class VideoShare extends ShareContent2
    {
        @Override
        public final int getType()
        {
            throw null;
        }

        public VideoShare()
        {
            showToast = true;
        }

        /**
         * The VideoShare branch reads the file location from this field rather than from the
         * inherited path.
         */
        public String videoPath;
        public String errorMessage;
        public boolean showToast; // 是否显示toast
    }
}
