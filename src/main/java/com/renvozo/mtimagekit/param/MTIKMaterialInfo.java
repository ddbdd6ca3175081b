/*
 * Describes one material (path or in-memory bitmap, type, video, frame-animation and fixed-sticker
 * data) and loads image materials asynchronously into an MTIKPicture. loadImage2Mem decodes the
 * bitmap or path into a new picture and records its load result and error message; loadImage2Tex
 * first loads if no picture is held and then converts it to a texture on the given context.
 * mPicture and mPreLoadStatus are shared between these background runs. interruptPreload takes
 * effect only in loadImage2Tex, and only while no picture is held yet.
 */
package com.renvozo.mtimagekit.param;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.cplusplusbase.Size;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKPicture;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.util.MTIKContext;

/**
 * Material information.
 */
@Keep
public class MTIKMaterialInfo extends NativeBaseClass
{
    private static final String TAG = "MTIKMaterialInfo";
    /**
     * 素材路径
     */
    public String mPath = "";
    /**
     * 如果本地有 Bitmap 则不需要读取 Path，指定 mType 为 Image
     */
    public Bitmap mImage = null;
    /**
     * 素材类型，添加素材时由用户指定
     */
    public MTIKMaterialType mType = MTIKMaterialType.Image;

    // 视频、动图数据结构 START：
    /**
     * mType 为 LiveCover/GifCover 时本地封面路径，动图/视频时提前读取的帧图
     */
    public String mLiveCoverPhotoPath = "";

    /**
     * mType 为 LiveCover 时本地封面尺寸，用户填写 mPath = test.gif/mp4, mLiveCoverPhotoPath = test.png
     */
    public Size mLiveCoverPhotoSize = null;

    public long mMediaStartTime = 0;                   //!< mType 为视频时，添加到时间轴上起始时间，单位：us
    public long mMediaDuration = 0;                    //!< mType 为视频时，ms */

    public float mVolume = 1.0f;                        //!< mType 为视频时，音量 */

    // 视频数据结构 END：

    // 序列帧数据结构 START：
    public MTIKFrameAnimationInfo mFrameInfo = null;      //!< mType 为序列帧时有效
    // 序列帧数据结构 END：

    // 固定贴纸信息 START：
    public MTIKStickerFixInfo mFixInfo = null;            //!< 如果为固定贴图则需要填写此字段可为 NULL
    // 固定贴纸信息 END：

    private MTIKPicture mPicture = null;

    // 预加载状态 START：
    /**
     * 贴图是否可中断加载标志
     */
    private Boolean mIsInterrupt = false;
    /**
     * 当前图片预加载状态
     */
    public Integer mPreLoadStatus = 0;
    /**
     * 贴图加载错误信息
     */
    private String loadErrorMsg = "";
    /**
     * 贴图加载错误码
     */
    private int loadResut = 0;
    // 预加载状态 END：

    public void dispose()
    {
        // Nothing is released when no image has been loaded or the last load failed.
        if (mPicture != null)
        {
            mPicture.dispose();
        }
    }

    public void interruptPreload()
    {
        // Checked only by loadImage2Tex before it starts decoding; a picture that is already held
        // is still converted.
        mIsInterrupt = true;
    }

    public void loadImage2Mem(final int maxLength, final MTIKComplete.completeWithBoolean block)
    {
        // Delegates with a null context to the three-argument loadImage2Mem.
        loadImage2Mem(null, maxLength, block);
    }

    /**
     * 加载贴图并转为纹理，完成调用 block.
     *
     * @param argContext
     *     GL 上下文
     * @param block
     *     回调函数
     *
     * @see MTIKComplete.completeWithBoolean
     */
    public void loadImage2Tex(final MTIKContext argContext, final int maxLength, final MTIKComplete.completeWithBoolean block)
    {
        // The whole load-and-convert sequence is submitted as one task on argContext through
        // MTIKFunc.runAsync, and block is invoked from inside that task.
        MTIKFunc.runAsync(new MTIKRunnable()
        {
            @Override
            public void run()
            {
                boolean r = false;
                // Decoding happens only when no picture is held; a picture left by an earlier
                // loadImage2Mem is reused as is.
                if (mPicture == null)
                {
                    // An interrupted preload reports false and resets the status to 0 without
                    // decoding.
                    if (mIsInterrupt)
                    {
                        if (block != null)
                        {
                            block.complete(false);
                        }
                        mPreLoadStatus = 0;
                        return;
                    }

                    mPreLoadStatus = 1;

                    // Passes null as the callback, so the outcome of this load is observed only
                    // through mPicture below.
                    loadImage2Mem(argContext, maxLength, null);
                }
                // If loading failed, mPicture is null, no conversion runs and r stays false.
                if (mPicture != null)
                {
                    r = mPicture.convertPic2Tex(argContext);

                    // Status becomes 2 after any conversion attempt, even when r is false; r alone
                    // carries the outcome.
                    mPreLoadStatus = 2;
                    MTIKLog.i(TAG, "load result %b, type %d, path %s.", r, mType.ordinal(), mPath);
                }
                if (block != null)
                {
                    block.complete(r);
                }
            }
        }, argContext);
    }

    public void loadImage2Mem(final MTIKContext argContext, final int maxLength, final MTIKComplete.completeWithBoolean block)
    {
        MTIKFunc.runAsync(new MTIKRunnable()
        {
            @Override
            public void run()
            {
                // Only Image materials are decoded; any other type completes with false and leaves
                // mPicture untouched.
                if (mType != MTIKMaterialType.Image)
                {
                    if (block != null)
                    {
                        block.complete(false);
                    }
                    return;
                }
                // Releases the earlier picture before reloading, so mPicture is null for the rest
                // of this run and stays null if the new load fails.
                if (mPicture != null)
                {
                    mPicture.dispose();
                }
                mPicture = null;
                MTIKPicture pic = new MTIKPicture();
                pic.setMaxLength(maxLength);

                boolean r;
                // A supplied bitmap takes precedence over mPath; it is cleared after use, so a
                // second call loads from mPath instead.
                if (mImage != null)
                {
                    r = pic.setPicture(argContext, mImage, false);
                    mImage = null;
                }
                else
                {
                    r = pic.setPicture(argContext, mPath, false);
                }

                // mPicture is set only on success, so callers test it for null rather than reading
                // r.
                if (r)
                {
                    mPicture = pic;
                }
                // read the result from the attempted picture so a failed load still reports its error
                loadResut = pic.getLoadResut();
                loadErrorMsg = pic.getLoadErrorMsg();
                if (block != null)
                {
                    // Success is reported as whether a picture is now held, which matches r.
                    block.complete(mPicture != null);
                }
            }
        }, argContext);
    }

    /**
     * 指定上下文加载贴图，用于贴纸预加载.
     *
     * @param block
     *     回调函数，若素材类型非 Image，或存在图片加载失败的情况，则回调失败标志
     *
     * @see MTIKComplete.completeWithBoolean
     */
    public void loadImage2Tex(final int maxLength, final MTIKComplete.completeWithBoolean block)
    {
        // Delegates with a null context to the MTIKContext overload.
        loadImage2Tex(null, maxLength, block);
    }

    /**
     * 以默认最大边长 4096 加载贴图，完成调用 block.
     *
     * @param block
     *     回调函数
     *
     * @see MTIKComplete.completeWithBoolean
     * @deprecated
     */
    @Deprecated
    public void loadImage2Tex(final MTIKComplete.completeWithBoolean block)
    {
        // Fixes the edge limit at 4096 and delegates through the null-context overload.
        loadImage2Tex(4096, block);
    }
}
