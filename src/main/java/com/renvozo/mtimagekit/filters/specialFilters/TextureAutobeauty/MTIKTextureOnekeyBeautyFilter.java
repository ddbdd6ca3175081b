package com.renvozo.mtimagekit.filters.specialFilters.TextureAutobeauty;

import com.renvozo.mtimagekit.aigc.MTIKAigcParam;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.util.MTExecutors;

public class MTIKTextureOnekeyBeautyFilter extends MTIKFilter {
  private Object lock = new Object();

  public MTIKTextureOnekeyBeautyFilter(long handle) {
    super(handle);
  }

  public MTIKTextureOnekeyBeautyFilter() {
    mNativeInstance = nCreate();
  }

  public void applyEffectPath(String effectDirPath) {
    // Runs synchronously on the manager context, so this returns only after the effect directory
    // has been handed to native code.
    MTIKFunc.runSync(new MTIKRunnable() {
      @Override
      public void run() {
        nApplyEffectPath(nativeHandle(), effectDirPath);
      }
    }, getManagerContext());

  }

  public void setAIGCCacheDir(String cacheDir) {

    // Returns at once; cacheDir is captured now and applied later, when the task runs on the
    // manager context.
    MTIKFunc.runAsync(new MTIKRunnable() {
      @Override
      public void run() {
        nSetCacheDir(nativeHandle(), cacheDir);
      }
    }, getManagerContext());

  }

  public void setFaceID(int faceID) {
    MTIKFunc.runAsync(new MTIKRunnable() {
      @Override
      public void run() {
        nSetFaceID(nativeHandle(), faceID);
      }
    }, getManagerContext());

  }

  public void clearAIGCResult() {

    MTIKFunc.runAsync(new MTIKRunnable() {
      @Override
      public void run() {
        nClearAIGCResult(nativeHandle());
      }
    }, getManagerContext());

  }

  public void requestAIGCResult(MTIKAigcParam param, MTIKComplete.completeWithInt cwi) {
    // The pre-request step runs on the calling thread before any work is queued, so it has
    // finished before nRequestAIGCResult starts.
    nPreAIGCRequest(nativeHandle());

    // The request and the callback both run on the executor thread, not on the caller or the
    // manager context. cwi may be null when no result is wanted.
    MTExecutors.executeWork(() -> {
      int requestRet = nRequestAIGCResult(nativeHandle(), param);
      if (cwi != null) {
        cwi.complete(requestRet);
      }
    });
  }

  /**
   * Called directly on the caller's thread, not through the manager context.
   */
  public boolean hasAIGCCache(MTIKAigcParam param) {
    return nHasAIGCCache(nativeHandle(), param);
  }

  private native boolean nApplyEffectPath(long handle, String effectDirPath);

  private native boolean nSetCacheDir(long handle, String cacheDirs);

  private native void nSetFaceID(long handle, int faceID);

  private native void nClearAIGCResult(long handle);

  private native void nPreAIGCRequest(long handle);

  private native int nRequestAIGCResult(long handle, MTIKAigcParam param);

  private native boolean nHasAIGCCache(long handle, MTIKAigcParam param);

  private native long nCreate();
}
