// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.maskFilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;

public class MTIKMaskFilter extends MTIKFilter {
    public MTIKMaskFilter() {
        mNativeInstance = this.nCreate();
    }

    public MTIKMaskFilter(long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * 蒙版贴图-应用皮肤素材
     * 使用该方法应用一个蒙版皮肤素材，路径为null时不做处理
     *
     * @param path 素材路径
     */
    public void loadMaskMaterial(String path) {
        if (path == null) {
            return;
        }
        // The load is queued on the manager context and this returns before it runs. A null path
        // queues nothing.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nLoadMaskMaterial(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /**
     * 蒙版贴图-获得当前应用的皮肤素材的路径
     *
     * @return 素材路径
     */
    public String getMaterialPath() {
        final String[] path = {null};
        // Blocks until the native call returns on the manager context. The array carries the
        // result out and stays null if none comes back.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                path[0] = nGetMaterialPath(nativeHandle());
            }
        }, getManagerContext());
        return path[0];
    }

    private long nCreate() { return 0; }

    private void nLoadMaskMaterial(long handle, String path) { }

    private String nGetMaterialPath(long handle) { return null; }

}
