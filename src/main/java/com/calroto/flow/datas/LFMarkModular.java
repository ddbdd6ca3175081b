// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

/**
 * LFMarkModular keeps no Java state apart from the handle. Each accessor passes that handle, plus
 * any new value, to the matching n-method and returns that method's result unchanged.
 */
public class LFMarkModular {

    /**
     * The handle is only ever set by the constructor and reset to zero by destroy.
     */
    private long nativeHandler = 0;

    /**
     * This is the only constructor, so an instance always wraps an existing handle. destroy and
     * finalize later pass that handle to nDestroy.
     */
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
        // Resetting to zero makes a repeated destroy, or the finalize that follows, skip nDestroy.
        nativeHandler = 0;
    }

    @Override
    public void finalize() throws Throwable {
        // finalize routes through destroy, and super.finalize still runs if destroy throws.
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
        // Two wrappers are equal exactly when their handles are equal.
        return nativeHandler == that.nativeHandler;
    }

    @Override
    public int hashCode() {
        // The high and low 32 bits are XOR-folded, matching Long.hashCode, so equal wrappers get
        // equal hashes.
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    public String getModular() {
        // Unlike destroy, the accessors do not check for a zero handle, so after destroy they keep
        // forwarding 0. With the n-methods shown, string getters return null, numeric getters
        // return 0 and getEnable returns false.
        return nGetModular(nativeHandler);
    }

    public void setModular(String modular) {
        nSetModular(nativeHandler, modular);
    }

    public double getBeginX() {
        // The begin and end coordinates are doubles that pass through with no range check or
        // ordering check between begin and end.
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
        // getEnable is a boolean, while getEnableMagnifierOffset uses an int, so the two flags are
        // not interchangeable.
        return nGetEnable(nativeHandler);
    }

    public void setEnable(boolean enable){
        nSetEnable(nativeHandler, enable);
    }


    public String getColor(){
        // The color travels as a String with no parsing or validation on the Java side.
        return nGetColor(nativeHandler);
    }
    public void setColor(String color){
        nSetColor(nativeHandler, color);
    }


    /**
     * The mode is an int that is forwarded as given. Which values are valid is not decided here.
     */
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
     * Any int is forwarded here, not just 0 or 1.
     */
    public int getEnableMagnifierOffset(){
        return nGetEnableMagnifierOffset(nativeHandler);
    }

    public void setEnableMagnifierOffset(int enable){
        nSetEnableMagnifierOffset(nativeHandler, enable);
    }

    /**
     * The magnifier center, size, scale, offset and rotation are all plain doubles. Each one is
     * forwarded unchanged, with no clamping or unit conversion.
     */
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

    /**
     * The material id is a long, the same type as LFMaterial.getMaterialId.
     */
    public long getMaterialId(){
        return nGetMaterialId(nativeHandler);
    }

    public void setMaterialId(long id){
        nSetMaterialId(nativeHandler, id);
    }

    /**
     * Alpha is passed through without being clamped to any range.
     */
    public double getAlpha(){
        return nGetAlpha(nativeHandler);
    }

    public void setAlpha(double alpha){
        nSetAlpha(nativeHandler, alpha);
    }

    /**
     * The n-methods here are instance methods, unlike the static ones in LFMakeupRuntimeData.
     * nDestroy returns nothing, so destroy cannot report failure.
     */
    private void nDestroy(long handler) { }


    /**
     * Each getter returns a fixed default (null, 0 or false), and each setter discards its
     * arguments.
     */
    private String nGetModular(long handler) { return null; }
    private void nSetModular(long handler, String modular) { }
    private double nGetBeginX(long handler) { return 0; }
    private void nSetBeginX(long handler, double beginX) { }
    private double nGetBeginY(long handler) { return 0; }
    private void nSetBeginY(long handler, double beginY) { }
    private double nGetEndX(long handler) { return 0; }
    private void nSetEndX(long handler, double endX) { }
    private double nGetEndY(long handler) { return 0; }
    private void nSetEndY(long handler, double endY) { }
    private int nGetEnableMagnifierOffset(long handler) { return 0; }
    private void nSetEnableMagnifierOffset(long handler, int enable) { }
    private boolean nGetEnable(long handler) { return false; }
    private void nSetEnable(long handler, boolean enable) { }
    private String nGetColor(long handler) { return null; }
    private void nSetColor(long handler, String color) { }
    private int nGetMode(long handler) { return 0; }
    private void nSetMode(long handler, int mode) { }
    private int nGetPenSize(long handler) { return 0; }
    private void nSetPenSize(long handler, int penSize) { }

    private double nGetMagnifierCenterX(long handler) { return 0; }
    private void nSetMagnifierCenterX(long handler, double x) { }
    private double nGetMagnifierCenterY(long handler) { return 0; }
    private void nSetMagnifierCenterY(long handler, double y) { }

    private double nGetMagnifierSize(long handler) { return 0; }
    private void nSetMagnifierSize(long handler, double size) { }
    private double nGetMagnifierScale(long handler) { return 0; }
    private void nSetMagnifierScale(long handler, double scale) { }

    private double nGetMagnifierOffsetX(long handler) { return 0; }
    private void nSetMagnifierOffsetX(long handler, double x) { }
    private double nGetMagnifierOffsetY(long handler) { return 0; }
    private void nSetMagnifierOffsetY(long handler, double y) { }

    private double nGetMagnifierRotate(long handler) { return 0; }
    private void nSetMagnifierRotate(long handler, double rotate) { }

    private long nGetMaterialId(long handler) { return 0; }
    private void nSetMaterialId(long handler, long id) { }

    /**
     * nGetAlpha returns 0, so getAlpha reads back 0 whatever was set.
     */
    private double nGetAlpha(long handler) { return 0; }
    private void nSetAlpha(long handler, double alpha) { }
}
