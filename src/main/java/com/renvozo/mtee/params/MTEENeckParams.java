/*
 * Adds two neck degree settings, shrink and length, on top of the base params, each backed by a
 * native child object. setNativeInstance stores the parent handle and asks native code for each
 * child's handle. load, sync and copyFrom run the base step first, then repeat it for shrinkDegree
 * and then lengthDegree.
 */
package com.renvozo.mtee.params;

public class MTEENeckParams extends MTEEBaseParams {
    public MTEENeckParams() {
        super();
        shrinkDegree = new MTEEParamDegree();
        lengthDegree = new MTEEParamDegree();
    }

    /**
     * The copy builds its own degree objects from param's instead of sharing param's instances.
     */
    public MTEENeckParams(MTEENeckParams param) {
        super(param);
        shrinkDegree = new MTEEParamDegree(param.shrinkDegree);
        lengthDegree = new MTEEParamDegree(param.lengthDegree);
    }

    public void copyFrom(MTEENeckParams param) {
        super.copyFrom(param);
        shrinkDegree.copyFrom(param.shrinkDegree);
        lengthDegree.copyFrom(param.lengthDegree);
    }

    @Override
    public void load() {
        super.load();
        shrinkDegree.load();
        lengthDegree.load();
    }

    @Override
    public void setNativeInstance(long instance) {
        nativeInstance = instance;
        long shrinkDegreeInstance = native_getShrinkDegree(instance);
        shrinkDegree.setNativeInstance(shrinkDegreeInstance);
        long lengthDegreeInstance = native_getLengthDegree(instance);
        lengthDegree.setNativeInstance(lengthDegreeInstance);
    }

    @Override
    public void sync() {
        super.sync();
        shrinkDegree.sync();
        lengthDegree.sync();
    }

    // 脖子收缩
    private native long native_getShrinkDegree(long instance);
    public final MTEEParamDegree shrinkDegree;

    // 脖子拉长
    private native long native_getLengthDegree(long instance);
    public final MTEEParamDegree lengthDegree;
}
