package com.calroto.flow.datas;

/**
 * Wraps a native mark object by its handle. This class has no constructor that creates one, so the
 * handle always comes from the caller, and destroy and finalize then free it.
 */
public class LFMarkModular {

    private long nativeHandler = 0;

    public LFMarkModular(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    public long getNativeHandler() {
        return nativeHandler;
    }

    public void destroy() {
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
        }
        // Zeroing the handle makes a second destroy, or a later finalize, skip nDestroy.
        nativeHandler = 0;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LFMarkModular)) return false;
        LFMarkModular that = (LFMarkModular) o;
        // Two wrappers are equal only when they share a handle. Each of them would then pass it to
        // nDestroy.
        return nativeHandler == that.nativeHandler;
    }

    /**
     * The getters and setters do not check the handle, unlike destroy. Call them only before
     * destroy, while the handle is nonzero.
     */
    public String getModular() {
        return nGetModular(nativeHandler);
    }

    public void setModular(String modular) {
        nSetModular(nativeHandler, modular);
    }

    public double getBeginX() {
        return nGetBeginX(nativeHandler);
    }

    public void setBeginX(double beginX) {
        nSetBeginX(nativeHandler, beginX);
    }


    public double getBeginY() {
        return nGetBeginY(nativeHandler);
    }

    public void setBeginY(double beginY) {
        nSetBeginY(nativeHandler, beginY);
    }


    public double getEndX() {
        return nGetEndX(nativeHandler);
    }

    public void setEndX(double endX) {
        nSetEndX(nativeHandler, endX);
    }

    public double getEndY(){
        return nGetEndY(nativeHandler);
    }

    public void setEndY(double endY) {
        nSetEndY(nativeHandler, endY);
    }

    public boolean getEnable(){
        return nGetEnable(nativeHandler);
    }

    public void setEnable(boolean enable){
        nSetEnable(nativeHandler, enable);
    }


    /**
     * The color string goes to native code unchanged and is not checked here.
     */
    public String getColor(){
        return nGetColor(nativeHandler);
    }
    public void setColor(String color){
        nSetColor(nativeHandler, color);
    }


    public int getMode(){
        return nGetMode(nativeHandler);
    }

    public void setMode(int mode){
        nSetMode(nativeHandler, mode);
    }

    public int getPenSize(){
        return nGetPenSize(nativeHandler);
    }

    public void setPenSize(int penSize){
        nSetPenSize(nativeHandler, penSize);
    }


    /**
     * This flag is an int, unlike the boolean getEnable, and is passed through as it is.
     */
    public int getEnableMagnifierOffset(){
        return nGetEnableMagnifierOffset(nativeHandler);
    }

    public void setEnableMagnifierOffset(int enable){
        nSetEnableMagnifierOffset(nativeHandler, enable);
    }

    public double getMagnifierCenterX(){
        return nGetMagnifierCenterX(nativeHandler);
    }

    public void setMagnifierCenterX(double x){
        nSetMagnifierCenterX(nativeHandler, x);
    }

    public double getMagnifierCenterY(){
        return nGetMagnifierCenterY(nativeHandler);
    }
    public void setMagnifierCenterY(double y){
        nSetMagnifierCenterY(nativeHandler, y);
    }

    public double getMagnifierSize(){
        return nGetMagnifierSize(nativeHandler);
    }
    public void setMagnifierSize(double size){
        nSetMagnifierSize(nativeHandler, size);
    }

    public double getMagnifierScale(){
        return nGetMagnifierScale(nativeHandler);
    }
    public void setMagnifierScale(double scale){
        nSetMagnifierScale(nativeHandler, scale);
    }

    public double getMagnifierOffsetX(){
        return nGetMagnifierOffsetX(nativeHandler);
    }

    public void setMagnifierOffsetX(double x){
        nSetMagnifierOffsetX(nativeHandler, x);
    }

    public double getMagnifierOffsetY(){
        return nGetMagnifierOffsetY(nativeHandler);
    }
    public void setMagnifierOffsetY(double y){
        nSetMagnifierOffsetY(nativeHandler, y);
    }

    public double getMagnifierRotate(){
        return nGetMagnifierRotate(nativeHandler);
    }
    public void setMagnifierRotate(double rotate){
        nSetMagnifierRotate(nativeHandler, rotate);
    }

    public long getMaterialId(){
        return nGetMaterialId(nativeHandler);
    }

    public void setMaterialId(long id){
        nSetMaterialId(nativeHandler, id);
    }

    public double getAlpha(){
        return nGetAlpha(nativeHandler);
    }

    public void setAlpha(double alpha){
        nSetAlpha(nativeHandler, alpha);
    }

    /**
     * These natives are instance methods, unlike the static ones in LFMakeupRuntimeData, so native
     * code also receives this object. Making them static, or renaming the class, package or
     * methods, changes the JNI binding the native library must match.
     */
    private native void nDestroy(long handler);


    private native String nGetModular(long handler);
    private native void nSetModular(long handler, String modular);
    private native double nGetBeginX(long handler);
    private native void nSetBeginX(long handler, double beginX);
    private native double nGetBeginY(long handler);
    private native void nSetBeginY(long handler, double beginY);
    private native double nGetEndX(long handler);
    private native void nSetEndX(long handler, double endX);
    private native double nGetEndY(long handler);
    private native void nSetEndY(long handler, double endY);
    private native int nGetEnableMagnifierOffset(long handler);
    private native void nSetEnableMagnifierOffset(long handler, int enable);
    private native boolean nGetEnable(long handler);
    private native void nSetEnable(long handler, boolean enable);
    private native String nGetColor(long handler);
    private native void nSetColor(long handler, String color);
    private native int nGetMode(long handler);
    private native void nSetMode(long handler, int mode);
    private native int nGetPenSize(long handler);
    private native void nSetPenSize(long handler, int penSize);

    private native double nGetMagnifierCenterX(long handler);
    private native void nSetMagnifierCenterX(long handler, double x);
    private native double nGetMagnifierCenterY(long handler);
    private native void nSetMagnifierCenterY(long handler, double y);

    private native double nGetMagnifierSize(long handler);
    private native void nSetMagnifierSize(long handler, double size);
    private native double nGetMagnifierScale(long handler);
    private native void nSetMagnifierScale(long handler, double scale);

    private native double nGetMagnifierOffsetX(long handler);
    private native void nSetMagnifierOffsetX(long handler, double x);
    private native double nGetMagnifierOffsetY(long handler);
    private native void nSetMagnifierOffsetY(long handler, double y);

    private native double nGetMagnifierRotate(long handler);
    private native void nSetMagnifierRotate(long handler, double rotate);

    private native long nGetMaterialId(long handler);
    private native void nSetMaterialId(long handler, long id);

    private native double nGetAlpha(long handler);
    private native void nSetAlpha(long handler, double alpha);
}
