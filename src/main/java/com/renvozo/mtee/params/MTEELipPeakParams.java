/*
 * Holds the lip-peak curvature degree as a child of the base params, mirroring it onto a native
 * object. load, sync and copyFrom each run the base-class step first, then forward it to
 * lipPeakCurvature.
 */
package com.renvozo.mtee.params;

public class MTEELipPeakParams extends MTEEBaseParams {
    public MTEELipPeakParams() {
        super();
        lipPeakCurvature = new MTEEParamDegree();
    }

    public MTEELipPeakParams(MTEELipPeakParams param) {
        super(param);
        lipPeakCurvature = new MTEEParamDegree(param.lipPeakCurvature);
    }

    public void copyFrom(MTEELipPeakParams param) {
        super.copyFrom(param);
        lipPeakCurvature.copyFrom(param.lipPeakCurvature);
    }

    @Override
    public void load() {
        super.load();
        lipPeakCurvature.load();
    }

    @Override
    public void setNativeInstance(long instance) {
        nativeInstance = instance;
        // The child's native handle is looked up from the parent handle just stored, not created
        // on the Java side.
        long lipPeakCurvatureInstance = native_getLipPeakCurvature(instance);
        lipPeakCurvature.setNativeInstance(lipPeakCurvatureInstance);
    }

    @Override
    public void sync() {
        super.sync();
        lipPeakCurvature.sync();
    }

    private native long native_getLipPeakCurvature(long instance);

    public final MTEEParamDegree lipPeakCurvature;
}
