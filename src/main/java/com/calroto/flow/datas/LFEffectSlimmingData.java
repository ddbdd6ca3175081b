// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import java.util.Objects;

/**
 * Wraps engine-side slimming data in three nested handle wrappers: a modular holds models, and
 * each model holds per-face parameters. Property getters and setters forward the wrapper's long
 * handle to static native calls. The array getters turn handle arrays from the engine into new
 * wrappers marked borrowed. The array setters flatten wrappers back into handle arrays in the same
 * order. destroy frees a nonzero handle and zeroes it; finalize calls destroy as a fallback but
 * skips borrowed wrappers; equality and hashing depend only on the handle and the exact class.
 */
public class LFEffectSlimmingData {
    public static class SlimmingFaceParams {
        /**
         * Engine handle for one face's parameter record; 0 marks a released wrapper.
         */
        private long nativeHandler;
        // True for wrappers over handles still owned by a model; the finalizer leaves those alone.
        private boolean borrowed;

        private static long nCreate() { return 0; }
        private static void nDestroyFaceParams(long nativeHandler) { }
        private static boolean nIsOnekeySlim(long nativeHandler) { return false; }
        private static void nSetOnekeySlim(long nativeHandler, boolean onekeySlim) { }
        private static int nGetFaceId(long nativeHandler) { return 0; }
        private static void nSetFaceId(long nativeHandler, int faceId) { }
        private static float nGetWaist(long nativeHandler) { return 0; }
        private static void nSetWaist(long nativeHandler, float waist) { }
        private static float nGetArm(long nativeHandler) { return 0; }
        private static void nSetArm(long nativeHandler, float arm) { }
        private static float nGetLeg(long nativeHandler) { return 0; }
        private static void nSetLeg(long nativeHandler, float leg) { }
        private static float nGetNeckThin(long nativeHandler) { return 0; }
        private static void nSetNeckThin(long nativeHandler, float neckThin) { }
        private static float nGetFace(long nativeHandler) { return 0; }
        private static void nSetFace(long nativeHandler, float face) { }

        /**
         * Allocates a new engine record through nCreate and hands it to the handle constructor, so
         * both constructors set the field in one place.
         */
        public SlimmingFaceParams(){
            this(nCreate());
        }

        /**
         * Wraps a given handle as owned; borrowed stays false unless getFaceParams sets it.
         */
        public SlimmingFaceParams(long nativeHandler){
            this.nativeHandler = nativeHandler;
        }

        /**
         * Frees a nonzero handle and zeroes it, so a second call does nothing. This method does
         * not read borrowed; only finalize does.
         */
        public void destroy(){
            if (nativeHandler != 0){
                nDestroyFaceParams(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Equal only for the same concrete class and the same handle. Wrappers built by separate
         * getFaceParams calls over one handle therefore compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SlimmingFaceParams params = (SlimmingFaceParams) o;
            return nativeHandler == params.nativeHandler;
        }

        /**
         * Objects.hash wraps the handle in a one-element array, giving 31 + Long.hashCode(handle);
         * for example, handle 5 gives 36. Once destroy zeroes the handle, the hash becomes 31, so
         * remove the wrapper from hash collections first.
         */
        @Override
        public int hashCode() {
            return Objects.hash(nativeHandler);
        }

        /**
         * Skips destroy for borrowed wrappers so the owning model keeps its memory. The finally
         * block runs super.finalize even if destroy throws.
         */
        @Override
        public void finalize() throws Throwable {
            try{
                if (!borrowed){
                    destroy();
                }
            }finally {
                super.finalize();
            }
        }

        public boolean isOnekeySlim() {
            return nIsOnekeySlim(nativeHandler);
        }

        public void setOnekeySlim(boolean onekeySlim) {
            nSetOnekeySlim(nativeHandler,onekeySlim);
        }

        public int getFaceId() {
            return nGetFaceId(nativeHandler);
        }

        public void setFaceId(int faceId) {
            nSetFaceId(nativeHandler,faceId);
        }

        public float getWaist() {
            return nGetWaist(nativeHandler);
        }

        public void setWaist(float waist) {
            nSetWaist(nativeHandler,waist);
        }

        public float getArm() {
            return nGetArm(nativeHandler);
        }

        public void setArm(float arm) {
            nSetArm(nativeHandler,arm);
        }

        public float getLeg() {
            return nGetLeg(nativeHandler);
        }

        public void setLeg(float leg) {
            nSetLeg(nativeHandler,leg);
        }

        public float getNeckThin() {
            return nGetNeckThin(nativeHandler);
        }

        public void setNeckThin(float neckThin) {
            nSetNeckThin(nativeHandler,neckThin);
        }

        public float getFace() {
            return nGetFace(nativeHandler);
        }

        public void setFace(float face) {
            nSetFace(nativeHandler,face);
        }
    }

    public static class SlimmingModel {
        /**
         * Engine handle for one slimming model record; 0 marks a released wrapper.
         */
        private long nativeHandler;
        // True for wrappers over handles still owned by a module; the finalizer leaves those alone.
        private boolean borrowed;

        private static long nCreate() { return 0; }
        private static void nDestroyModel(long nativeHandler) { }
        private static int nGetType(long nativeHandler) { return 0; }
        private static void nSetType(long nativeHandler, int type) { }
        private static int nGetStepDataType(long nativeHandler) { return 0; }
        private static void nSetStepDataType(long nativeHandler, int stepDataType) { }
        private static int nGetOptType(long nativeHandler) { return 0; }
        private static void nSetOptType(long nativeHandler, int optType) { }
        private static float nGetImageWidth(long nativeHandler) { return 0; }
        private static void nSetImageWidth(long nativeHandler, float imageWidth) { }
        private static float nGetImageHeight(long nativeHandler) { return 0; }
        private static void nSetImageHeight(long nativeHandler, float imageHeight) { }
        private static float nGetRadius(long nativeHandler) { return 0; }
        private static void nSetRadius(long nativeHandler, float radius) { }
        private static float nGetStrength(long nativeHandler) { return 0; }
        private static void nSetStrength(long nativeHandler, float strength) { }
        private static String nGetMaskId(long nativeHandler) { return null; }
        private static void nSetMaskId(long nativeHandler, String maskId) { }
        private static long[] nGetFaceParamsPointers(long nativeHandler) { return null; }
        private static void nSetFaceParams(long nativeHandler, long[] faceParamsPointer) { }

        /**
         * Allocates a new engine model through nCreate and delegates to the handle constructor as
         * an owned wrapper.
         */
        public SlimmingModel(){
            this(nCreate());
        }

        public SlimmingModel(long nativeHandler){
            this.nativeHandler = nativeHandler;
        }

        /**
         * Frees a nonzero handle once and zeroes it; borrowed is not consulted here, only in
         * finalize.
         */
        public void destroy(){
            if (nativeHandler != 0){
                nDestroyModel(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Same rule as the face parameters: same exact class and same handle; all destroyed models
         * compare equal at 0.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SlimmingModel model = (SlimmingModel) o;
            return nativeHandler == model.nativeHandler;
        }

        @Override
        public int hashCode() {
            return Objects.hash(nativeHandler);
        }

        /**
         * Leaves borrowed models, which the modular still owns, untouched, and always runs
         * super.finalize afterwards.
         */
        @Override
        public void finalize() throws Throwable {
            try{
                if (!borrowed){
                    destroy();
                }
            }finally {
                super.finalize();
            }
        }

        public int getType() {
            return nGetType(nativeHandler);
        }

        public void setType(int type) {
            nSetType(nativeHandler,type);
        }

        public int getStepDataType() {
            return nGetStepDataType(nativeHandler);
        }

        public void setStepDataType(int stepDataType) {
            nSetStepDataType(nativeHandler,stepDataType);
        }

        public int getOptType() {
            return nGetOptType(nativeHandler);
        }

        public void setOptType(int optType) {
            nSetOptType(nativeHandler,optType);
        }

        public float getImageWidth() {
            return nGetImageWidth(nativeHandler);
        }

        public void setImageWidth(float imageWidth) {
            nSetImageWidth(nativeHandler,imageWidth);
        }

        public float getImageHeight() {
            return nGetImageHeight(nativeHandler);
        }

        public void setImageHeight(float imageHeight) {
            nSetImageHeight(nativeHandler,imageHeight);
        }

        public float getRadius() {
            return nGetRadius(nativeHandler);
        }

        public void setRadius(float radius) {
            nSetRadius(nativeHandler,radius);
        }

        public float getStrength() {
            return nGetStrength(nativeHandler);
        }

        public void setStrength(float strength) {
            nSetStrength(nativeHandler,strength);
        }

        public String getMaskId() {
            return nGetMaskId(nativeHandler);
        }

        public void setMaskId(String maskId) {
            nSetMaskId(nativeHandler,maskId);
        }

        /**
         * Returns null when the engine gives no array, and an empty array for an empty one.
         * Otherwise it returns one borrowed wrapper per handle, in engine order; for example,
         * handles {4, 8} give two wrappers holding 4 and 8. Each call builds new wrappers, which
         * equal earlier ones by handle.
         */
        public SlimmingFaceParams[] getFaceParams() {
            long[] res = nGetFaceParamsPointers(nativeHandler);
            if (res == null){
                return null;
            }

            SlimmingFaceParams[] faceParams = new SlimmingFaceParams[res.length];
            for (int i = 0; i < res.length; i++){
                faceParams[i] = new SlimmingFaceParams(res[i]);
                faceParams[i].borrowed = true;
            }
            return faceParams;
        }

        /**
         * Copies each wrapper's handle into a new array in the same index order; for example,
         * wrappers holding 7 and 9 send {7, 9}. A null array or element throws
         * NullPointerException before the engine is called, and a destroyed wrapper contributes 0.
         */
        public void setFaceParams(SlimmingFaceParams[] faceParams) {
            long[] faceParamPointers = new long[faceParams.length];
            for (int i = 0; i < faceParams.length; i++){
                faceParamPointers[i] = faceParams[i].nativeHandler;
            }
            nSetFaceParams(nativeHandler,faceParamPointers);
        }
    }

    public static class SlimmingModular {
        /**
         * This type has no borrowed flag, so its finalize always attempts destroy.
         */
        private long nativeHandler;
        private static long nCreate() { return 0; }
        private static void nDestroyData(long nativeHandler) { }
        private static boolean nIsEnable(long nativeHandler) { return false; }
        private static void nSetEnable(long nativeHandler, boolean enable) { }
        private static boolean nIsBgProtect(long nativeHandler) { return false; }
        private static void nSetBgProtect(long nativeHandler, boolean bgProtect) { }
        private static long[] nGetInfoPointers(long nativeHandler) { return null; }
        private static void nSetInfo(long nativeHandler, long[] _info) { }
        private static String nGetModular(long nativeHandler) { return null; }
        private static void nSetModular(long nativeHandler, String modular) { }

        /**
         * Allocates a new engine modular through nCreate and owns it.
         */
        public SlimmingModular(){
            this(nCreate());
        }

        public SlimmingModular(long nativeHandler){
            this.nativeHandler = nativeHandler;
        }

        /**
         * Frees a nonzero handle once and zeroes it, so a later finalize does nothing.
         */
        public void destroy(){
            if (nativeHandler != 0){
                nDestroyData(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Calls destroy without a borrowed check, so a modular built over an existing handle also
         * frees it on collection. super.finalize runs in finally.
         */
        @Override
        public void finalize() throws Throwable {
            try{
                destroy();
            }finally {
                super.finalize();
            }
        }

        public boolean isEnable() {
            return nIsEnable(nativeHandler);
        }

        public void setEnable(boolean enable) {
            nSetEnable(nativeHandler,enable);
        }

        public boolean isBgProtect() {
            return nIsBgProtect(nativeHandler);
        }

        public void setBgProtect(boolean bgProtect) {
            nSetBgProtect(nativeHandler,bgProtect);
        }

        /**
         * Returns null when the engine reports no array; otherwise it returns borrowed model
         * wrappers in engine order. Each borrowed model's getFaceParams again yields borrowed
         * wrappers, so nothing obtained through this path is freed by finalize.
         */
        public SlimmingModel[] getInfo() {
            long[] modelPointers = nGetInfoPointers(nativeHandler);
            if (modelPointers == null){
                return null;
            }

            SlimmingModel[] models = new SlimmingModel[modelPointers.length];
            for (int i = 0; i < modelPointers.length; i++){
                models[i] = new SlimmingModel(modelPointers[i]);
                models[i].borrowed = true;
            }
            return models;
        }

        /**
         * Flattens the models into their handles, in order, for the engine; for example, models
         * holding 3 and 6 send {3, 6}. A null array or element throws NullPointerException before
         * any native call.
         */
        public void setInfo(SlimmingModel[] _info) {
            long[] modelPointers = new long[_info.length];
            for (int i = 0; i < _info.length; i++){
                modelPointers[i] = _info[i].nativeHandler;
            }
            nSetInfo(nativeHandler,modelPointers);
        }

        public String getModular() {
            return nGetModular(nativeHandler);
        }

        public void setModular(String modular) {
            nSetModular(nativeHandler,modular);
        }
        /**
         * Returns the raw handle for other engine calls; it reads 0 after destroy.
         */
        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * Equal only for the same exact class and handle, so a subclass instance never equals a
         * plain modular.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            SlimmingModular modular = (SlimmingModular) obj;
            return nativeHandler == modular.nativeHandler;
        }

        /**
         * Gives 31 + Long.hashCode(handle), for example 36 for handle 5, and changes to 31 after
         * destroy.
         */
        @Override
        public int hashCode() {
            return Objects.hash(nativeHandler);
        }
    }
}
