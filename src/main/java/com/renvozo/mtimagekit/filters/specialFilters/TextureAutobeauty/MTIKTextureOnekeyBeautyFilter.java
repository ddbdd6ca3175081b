// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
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

  /**
   * Stores nCreate's result as mNativeInstance; the long constructor instead hands an existing
   * handle to MTIKFilter.
   */
  public MTIKTextureOnekeyBeautyFilter() {
    mNativeInstance = nCreate();
  }

  /**
   * Goes through MTIKFunc.runSync, while the setters below use runAsync; both use the manager
   * context, and nApplyEffectPath's boolean is dropped.
   */
  public void applyEffectPath(String effectDirPath) {
    MTIKFunc.runSync(new MTIKRunnable() {
      @Override
      public void run() {
        nApplyEffectPath(nativeHandle(), effectDirPath);
      }
    }, getManagerContext());

  }

  public void setAIGCCacheDir(String cacheDir) {

    MTIKFunc.runAsync(new MTIKRunnable() {
      @Override
      public void run() {
        nSetCacheDir(nativeHandle(), cacheDir);
      }
    }, getManagerContext());

  }

  /**
   * Like setAIGCCacheDir and clearAIGCResult, the native call is wrapped in runAsync with the
   * manager context and returns nothing to the caller.
   */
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

  /**
   * nPreAIGCRequest runs directly on the calling thread, then the request is handed to
   * MTExecutors.executeWork; inside that work nRequestAIGCResult's int goes to cwi, and a null cwi
   * just skips the callback.
   */
  public void requestAIGCResult(MTIKAigcParam param, MTIKComplete.completeWithInt cwi) {
    nPreAIGCRequest(nativeHandle());

    MTExecutors.executeWork(() -> {
      int requestRet = nRequestAIGCResult(nativeHandle(), param);
      if (cwi != null) {
        cwi.complete(requestRet);
      }
    });
  }

  /**
   * Reads the cache state directly on the calling thread, not through the manager context.
   */
  public boolean hasAIGCCache(MTIKAigcParam param) {
    return nHasAIGCCache(nativeHandle(), param);
  }

  private boolean nApplyEffectPath(long handle, String effectDirPath) { return false; }

  private boolean nSetCacheDir(long handle, String cacheDirs) { return false; }

  private void nSetFaceID(long handle, int faceID) { }

  private void nClearAIGCResult(long handle) { }

  private void nPreAIGCRequest(long handle) { }

  private int nRequestAIGCResult(long handle, MTIKAigcParam param) { return 0; }

  private boolean nHasAIGCCache(long handle, MTIKAigcParam param) { return false; }

  private long nCreate() { return 0; }
}
