// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.plugin;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every accessor forwards to its n-method with the current nativeHandler and does no zero check,
 * so calls made after destroy pass handle 0. Getters return exactly what the n-method returns.
 */
public class LFAutoMagicPenResourceData {
    /**
     * Returns 0, so the no-argument constructor produces a wrapper that destroy and finalize leave
     * untouched.
     */
    private long nCreate() { return 0; }
    private void nDestroy(long nativeHandler) { }

    private void nSetMaskPath(long nativeHandler, ArrayList<String> maskPath) { }
    private ArrayList<String> nGetMaskPath(long nativeHandler) { return null; }
    private void nSetTextStyleConfigPath(long nativeHandler, String textConfigPath) { }
    private String nGetTextStyleConfigPath(long nativeHandler) { return null; }
    private void nSetConfigFolderPath(long nativeHandler, HashMap<String, HashMap<String, Boolean>> configFolderPath) { }
    private HashMap<String, HashMap<String, Boolean>> nGetConfigFolderPath(long nativeHandler) { return null; }
    private double nGetDensity(long nativeHandler) { return 0; }
    private void nSetDensity(long nativeHandler, double density) { }
    private double nGetViewHeight(long nativeHandler) { return 0; }
    private void nSetViewHeight(long nativeHandler, double height) { }
    private double nGetViewWidth(long nativeHandler) { return 0; }
    private void nSetViewWidth(long nativeHandler, double width) { }

    private int nGetLeftMargin(long nativeHandler) { return 0; }
    private void nSetLeftMargin(long nativeHandler, int leftMargin) { }

    private int nGetTopMargin(long nativeHandler) { return 0; }
    private void nSetTopMargin(long nativeHandler, int topMargin) { }

    private int nGetRightMargin(long nativeHandler) { return 0; }
    private void nSetRightMargin(long nativeHandler, int rightMargin) { }

    private int nGetBottomMargin(long nativeHandler) { return 0; }
    private void nSetBottomMargin(long nativeHandler, int bottomMargin) { }


    /**
     * 0 means there is nothing to release; destroy resets it to 0 after releasing.
     */
    private long nativeHandler;

    public LFAutoMagicPenResourceData() {
        nativeHandler = nCreate();
    }

    /**
     * The wrapper adopts the given handle as its own: destroy and finalize will pass it to
     * nDestroy.
     */
    public LFAutoMagicPenResourceData(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    public void destroy() {
        // Zeroing the handle after nDestroy makes repeat destroy calls, and the later finalize,
        // skip the release.
        if ( nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
    }

    /**
     * The list is passed to the n-method as given; null is not checked here.
     */
    public void setMaskPath(ArrayList<String> maskPath) {
        nSetMaskPath(nativeHandler, maskPath);
    }

    public ArrayList<String> getMaskPath() {
        return nGetMaskPath(nativeHandler);
    }

    public void setTextStyleConfigPath(String textStyleConfigPath) {
        nSetTextStyleConfigPath(nativeHandler, textStyleConfigPath);
    }

    public String getTextStyleConfigPath() {
        return nGetTextStyleConfigPath(nativeHandler);
    }

    /**
     * The outer map is keyed by String and each value maps String to Boolean; it is passed through
     * unchanged.
     */
    public void setConfigFolderPath(HashMap<String, HashMap<String, Boolean>> configFolderPath) {
        nSetConfigFolderPath(nativeHandler, configFolderPath);
    }

    public HashMap<String, HashMap<String, Boolean>> getConfigFolderPath() {
        return nGetConfigFolderPath(nativeHandler);
    }

    /**
     * Density and the view size are doubles, while the four margins below are ints.
     */
    public void setDensity(double density) {
        nSetDensity(nativeHandler, density);
    }

    public double getDensity() {
        return nGetDensity(nativeHandler);
    }

    public void setViewHeight(double height) {
        nSetViewHeight(nativeHandler, height);
    }

    public double getViewHeight() {
        return nGetViewHeight(nativeHandler);
    }

    public void setViewWidth(double width) {
        nSetViewWidth(nativeHandler, width);
    }

    public double getViewWidth() {
        return nGetViewWidth(nativeHandler);
    }

    public void setLeftMargin(int leftMargin) {
        nSetLeftMargin(nativeHandler, leftMargin);
    }

    public int getLeftMargin() {
        return nGetLeftMargin(nativeHandler);
    }

    public void setTopMargin(int topMargin) {
        nSetTopMargin(nativeHandler, topMargin);
    }

    public int getTopMargin() {
        return nGetTopMargin(nativeHandler);
    }

    public void setRightMargin(int rightMargin) {
        nSetRightMargin(nativeHandler, rightMargin);
    }

    public int getRightMargin() {
        return nGetRightMargin(nativeHandler);
    }

    public void setBottomMargin(int bottomMargin) {
        nSetBottomMargin(nativeHandler, bottomMargin);
    }

    public int getBottomMargin() {
        return nGetBottomMargin(nativeHandler);
    }

    public long getNativeHandler() {
        return nativeHandler;
    }

    @Override
    public void finalize() throws Throwable {
        // destroy runs inside try so that super.finalize runs even if destroy throws.
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LFAutoMagicPenResourceData)) return false;
        // Equality depends only on the handle, so any two destroyed wrappers (both with handle 0)
        // compare equal.
        return nativeHandler == ((LFAutoMagicPenResourceData) obj).nativeHandler;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit handle into an int by XOR-ing its high and low halves: 0x100000002
        // gives 1 ^ 2 = 3. This matches equals, since equal handles hash alike.
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }
}
