/*
 * Shares a local image or video to the Instagram app, either as a normal post through ACTION_SEND
 * or to the story screen through the com.instagram.share.ADD_TO_STORY action. share picks one of
 * four branches from the runtime type of its argument, and each branch reports under a key: 5001
 * for ImageShare, 5002 for VideoShare and 5003 for both story types. Every branch checks in the
 * same order: an empty path, then whether Instagram is installed, then whether the file exists.
 * Only then does it build and start the intent, posting the outcome through postResultAsync. The
 * nested request classes carry a showToast switch that decides whether installation and launch
 * failures become a toast or a posted result.
 */
package com.renvozo.libmtsns.Instagram;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.renvozo.libmtsns.framwork.i.PlatformBase;

import java.io.File;

import result.ShareResult;
import support.ShareUtils;
import com.renvozo.webview.R;

public class PlatformInstagram extends PlatformBase
{
    public PlatformInstagram(Activity activity)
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
        // Nothing is shared or posted when checkContext fails. An argument that is none of the
        // four nested types also passes through every branch without a result.
        if(!checkContext())return;

        if (params instanceof ImageShare)
        {
            ImageShare imageShare = (ImageShare) params;
            String path = imageShare.path;
            final boolean showToast = imageShare.showToast;

            // A null or empty path is rejected before the installation check, so in this branch a
            // missing app is never reported for an empty request.
            if (TextUtils.isEmpty(path))
            {
                postResultAsync(5001,ShareResult.fromCode(getActivity(),-1004));
            } else if (!ShareUtils.isPackageInstalled(getActivity(), "com.instagram.android"))
            {
                // The default message is written back into the request object, so a later reuse of
                // the same object keeps it instead of picking up the resource again.
                if (TextUtils.isEmpty(imageShare.errorMessage))
                {
                    imageShare.errorMessage = getActivity().getString(R.string.share_uninstalled_instagram);
                }
                // With showToast true, the constructor default, the user sees the message and
                // nothing is posted for key 5001. Only with showToast false does the caller
                // receive -1006 carrying that message.
                if (showToast)
                {
                    Toast.makeText(getActivity(), imageShare.errorMessage, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    postResultAsync(5001,new ShareResult(-1006, imageShare.errorMessage));
                }
            } else  {
                final File file = new File(imageShare.path);
                // The file check comes after the installation check, so a missing file is reported
                // as -1004 only when Instagram is present.
                if (!file.exists())
                {
                    postResultAsync(5001,ShareResult.fromCode(getActivity(), -1004));
                    return;
                }
                try
                {
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    // Intent.setType clears any data URI, and setDataAndType below sets both
                    // together, so the type set here is replaced there.
                    intent.setType("image/*");
                    intent.setPackage("com.instagram.android");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Passing null instead of the intent means this branch attaches the returned
                    // URI itself, as both the intent data and EXTRA_STREAM, alongside the
                    // read-permission flag added above.
                    Uri uri = ShareUtils.getShareUri(getActivity(), null, file);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                    if(!TextUtils.isEmpty(imageShare.text)) {
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, imageShare.text);
                    }
                    // startActivity throws ActivityNotFoundException when no activity matches the
                    // package and type. The catch below turns that into the same not-installed
                    // message as the earlier check.
                    getActivity().startActivity(intent);

                    // The -1001 result is posted as soon as startActivity returns, without waiting
                    // for Instagram to finish.
                    postResultAsync(5001,new ShareResult(-1001, ""));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // An empty errorMessage falls back to the not-installed string here too, so
                    // any launch exception is described to the user that way.
                    if(TextUtils.isEmpty(imageShare.errorMessage)) {
                        imageShare.errorMessage = getActivity().getString(R.string.share_uninstalled_instagram);
                    }
                    if (showToast)
                    {
                        Toast.makeText(getActivity(), imageShare.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        postResultAsync(5001,new ShareResult(-1006, imageShare.errorMessage));
                    }
                }
            }
        } else if(params instanceof VideoShare)
        {
            final VideoShare videoShare = (VideoShare) params;
            String path = videoShare.videoPath;
            final boolean showToast = videoShare.showToast;
            if (TextUtils.isEmpty(path))
            {
                postResultAsync(5002,ShareResult.fromCode(getActivity(),-1004));
            } else if (!ShareUtils.isPackageInstalled(getActivity(), "com.instagram.android"))
            {
                if(TextUtils.isEmpty(videoShare.errorMessage)) {
                    videoShare.errorMessage = getActivity().getString(R.string.share_uninstalled_instagram);
                }
                if (showToast)
                {
                    Toast.makeText(getActivity(), videoShare.errorMessage, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    postResultAsync(5002,new ShareResult(-1006, videoShare.errorMessage));
                }
            } else
            {
                final File file = new File(videoShare.videoPath);
                if (!file.exists())
                {
                    postResultAsync(5002,ShareResult.fromCode(getActivity(),-1004));
                    return;
                }

                try
                {
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.setPackage("com.instagram.android");
                    // Unlike the image branch, the intent itself is handed to
                    // ShareUtils.getShareUri and the returned URI is not used. This branch sets no
                    // data, stream extra or permission flag of its own.
                    ShareUtils.getShareUri(getActivity(), intent, file);
                    if(!TextUtils.isEmpty(videoShare.text)) {
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, videoShare.text);
                    }
                    getActivity().startActivity(intent);

                    postResultAsync(5002,new ShareResult(-1001, ""));
                }
                catch (Exception e) {
                    e.printStackTrace();
                    if(TextUtils.isEmpty(videoShare.errorMessage)) {
                        videoShare.errorMessage = getActivity().getString(R.string.share_uninstalled_instagram);
                    }
                    if (showToast)
                    {
                        Toast.makeText(getActivity(), videoShare.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        postResultAsync(5002,new ShareResult(-1006, videoShare.errorMessage));
                    }
                }
            }

        } else if(params instanceof ImageStory)
        {
            final ImageStory addStory = (ImageStory) params;
            String path = addStory.path;
            final boolean showToast = addStory.showToast;

            if (TextUtils.isEmpty(path))
            {
                postResultAsync(5003,ShareResult.fromCode(getActivity(), -1004));
            } else if (!ShareUtils.isPackageInstalled(getActivity(), "com.instagram.android"))
            {
                if(TextUtils.isEmpty(addStory.errorMessage)) {
                    addStory.errorMessage = getActivity().getString(R.string.share_uninstalled_instagram);
                }
                if (showToast)
                {
                    Toast.makeText(getActivity(), addStory.errorMessage, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    postResultAsync(5003,new ShareResult(-1006, addStory.errorMessage));
                }
            }
            else
            {
                final File file = new File(addStory.path);
                if (!file.exists())
                {
                    postResultAsync(5003,ShareResult.fromCode(getActivity(), -1004));
                    return;
                }

                try
                {
                    final Intent storiesIntent = new Intent("com.instagram.share.ADD_TO_STORY");
                    // setFlags replaces any existing flags rather than adding to them, which
                    // leaves the read grant as the only flag on this intent.
                    storiesIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    storiesIntent.setPackage("com.instagram.android");
                    storiesIntent.setDataAndType(ShareUtils.getShareUri(getActivity(), null, file), "image/*");
                    if(!TextUtils.isEmpty(addStory.text)) {
                        storiesIntent.putExtra(android.content.Intent.EXTRA_TEXT, addStory.text);
                    }
                    // Request code 0 routes any reply to the hosting activity's onActivityResult.
                    // This method does not wait for that reply and posts 5003 right after the
                    // launch.
                    getActivity().startActivityForResult(storiesIntent, 0);

                    postResultAsync(5003,new ShareResult(-1001, ""));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if(TextUtils.isEmpty(addStory.errorMessage)) {
                        addStory.errorMessage = getActivity().getString(R.string.share_uninstalled_instagram);
                    }
                    if (showToast)
                    {
                        Toast.makeText(getActivity(), addStory.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        postResultAsync(5003,new ShareResult(-1006, addStory.errorMessage));
                    }
                }
            }

        }else if (params instanceof VideoStory)
        {
            final VideoStory addStory = (VideoStory) params;
            String path = addStory.videoPath;
            final boolean showToast = addStory.showToast;

            if (TextUtils.isEmpty(path))
            {
                postResultAsync(5003,ShareResult.fromCode(getActivity(), -1004));
            } else if (!ShareUtils.isPackageInstalled(getActivity(), "com.instagram.android"))
            {
                if (TextUtils.isEmpty(addStory.errorMessage))
                {
                    addStory.errorMessage = getActivity().getString(R.string.share_uninstalled_instagram);
                }
                if (showToast)
                {
                    Toast.makeText(getActivity(), addStory.errorMessage, Toast.LENGTH_SHORT).show();
                } else
                {
                    postResultAsync(5003,new ShareResult(-1006, addStory.errorMessage));
                }
            } else
            {
                final File file = new File(addStory.videoPath);
                if (!file.exists())
                {
                    postResultAsync(5003,ShareResult.fromCode(getActivity(), -1004));
                    return;
                }

                try
                {
                    final Intent storiesIntent = new Intent("com.instagram.share.ADD_TO_STORY");
                    storiesIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    storiesIntent.setPackage("com.instagram.android");
                    storiesIntent.setDataAndType(ShareUtils.getShareUri(getActivity(), null, file), "video/*");
                    if(!TextUtils.isEmpty(addStory.text)) {
                        storiesIntent.putExtra(android.content.Intent.EXTRA_TEXT, addStory.text);
                    }
                    getActivity().startActivityForResult(storiesIntent, 0);

                    postResultAsync(5003,new ShareResult(-1001, ""));
                } catch (Exception e)
                {
                    // Unlike the other branches, this one also logs the exception message under
                    // the tag MLogd before printing the stack trace.
                    Log.e("MLogd", "shareInstagramProcess: 33  "+e.getMessage());
                    e.printStackTrace();
                    if (TextUtils.isEmpty(addStory.errorMessage))
                    {
                        addStory.errorMessage = getActivity().getString(R.string.share_uninstalled_instagram);
                    }
                    if (showToast)
                    {
                        Toast.makeText(getActivity(), addStory.errorMessage, Toast.LENGTH_SHORT).show();
                    } else
                    {
                        postResultAsync(5003,new ShareResult(-1006, addStory.errorMessage));
                    }
                }
            }

        }
    }

    /**
     * 分享文件到instagram动态（发布图片）
     */
    public static final class ImageShare extends ShareContent2
    {
        @Override
        public final int getType()
        {
            throw null;
        }

        /**
         * showToast starts true, so a caller that wants installation or launch failures posted as
         * -1006 must set it to false.
         */
        public ImageShare()
        {
            showToast = true;
        }

        /**
         * Optional failure text. When it is empty, share fills it with the not-installed string
         * resource and leaves it set on this object.
         */
        public String errorMessage;
        public boolean showToast;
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
         * The VideoShare branch reads only this field for the file location, not the inherited
         * path.
         */
        public String videoPath;
        public String errorMessage;
        public boolean showToast; // 是否显示toast
    }

    /**
     * 分享文件到instagram的故事页面
     */
    public static final class ImageStory extends ShareContent2
    {
        @Override
        public final int getType()
        {
            throw null;
        }

        public ImageStory()
        {
            showToast = true;
        }

        public String errorMessage;
        public boolean showToast; // 是否显示toast
    }

    public static final class VideoStory extends ShareContent2
    {
        @Override
        public final int getType()
        {
            throw null;
        }

        public VideoStory()
        {
            showToast = true;
        }

        /**
         * The VideoStory branch reads this field for the file location; the image story uses the
         * inherited path instead.
         */
        public String videoPath;
        public String errorMessage;
        public boolean showToast; // 是否显示toast
    }
}
