/*
 * Every method here has an empty body: the setters, add and remove calls and clear() have no
 * effect, and hasAIGCCache always returns false. The no-argument constructor sets no native
 * instance, unlike the one that passes a handle to MTIKFilter.
 */
package com.renvozo.mtimagekit.filters.specialFilters.TextureOnekeySlim;

import com.renvozo.mtimagekit.aigc.MTIKAigcParam;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.listener.MTIKComplete;

public class MTIKTextureOnekeySlimFilter extends MTIKFilter {

    public MTIKTextureOnekeySlimFilter() {
    }

    public MTIKTextureOnekeySlimFilter(long nativeInstance) {
        super(nativeInstance);
    }

    public void setFaceID(int faceID) {
    }

    public void addBeautyEffect(String effect_mode, String slim_mode) {
    }

    public void removeEffect(String slim_mode) {
    }

    public void setBeautyEffectValue(float value, String effect_mode, String slim_mode) {
    }

    public void addAREffect(String baseDir, String[] slim_mode_list, String effectName) {
    }

    public void setAREffectValue(float value, String slim_mode, int position) {
    }

    public void setARLayerPerFace(String slim_mode, boolean AR) {
    }

    public void setAIGCCacheDirectory(String cacheDirectory) {
    }

    /**
     * Always false, whatever param holds, so a caller that checks the cache first will always go
     * on to request.
     */
    public boolean hasAIGCCache(MTIKAigcParam param) {
        return false;
    }

    public void clearAIGCResult() {
    }

    /**
     * complete is never invoked, so code that waits on this callback is never notified.
     */
    public void requestAIGCResult(MTIKAigcParam param, final MTIKComplete.completeWithInt complete) {
    }

    public void clear() {
    }
}
