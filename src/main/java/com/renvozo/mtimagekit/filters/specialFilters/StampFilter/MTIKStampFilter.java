/*
 * Declares the stamp filter's API on top of MTIKFilter: a paint/edit mode enum, a
 * none/smear/eraser enum whose getId gives the int id, and methods for params, undo limits and
 * history, contours, anchors, smear mode, mask size and mode switching. As shown, every void
 * method has an empty body and keeps no state, so no call order matters. Getters return null for
 * points and arrays, new empty lists for contours, false for the checks, and PAINT and NONE for
 * the current modes.
 */
package com.renvozo.mtimagekit.filters.specialFilters.StampFilter;

import android.graphics.PointF;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

import java.util.ArrayList;

public class MTIKStampFilter extends MTIKFilter{

  public enum StampMode {
    PAINT(0),
    EDIT(1);

    private final int id;

    StampMode(int value) {
      id = value;
    }

    public int getId() {
      return id;
    }
  }

  public enum SmearMode {
    NONE(0),
    SMEAR(1),
    ERASER(2);

    private final int id;

    SmearMode(int value) {
      id = value;
    }

    public int getId() {
      return id;
    }

  }


  public MTIKStampFilter(long handle) {
    super(handle);
  }

  public MTIKStampFilter() {

  }

  public void setParams(MTIKStampParams params, boolean ignoreUndo, boolean limitEditor) {

  }

  public void setParams(MTIKStampParams params, boolean ignoreUndo, MTIKOutTouchType maskPointEffect) {

  }


  /**
   * Builds a new default MTIKStampParams on every call, so editing the returned object changes
   * nothing the filter holds.
   */
  public MTIKStampParams getParams() {
    return new MTIKStampParams();
  }

  public float[] getArrowPoints(float length) {
    return null;
  }

  public void showTouchPictureCenter(boolean showPictureCenter) {

  }

  /**
   * Returns scale as given; no bounds are applied.
   */
  public float getClampedScale(float scale) {
    return scale;
  }

  public void setMaxUndoCount(int maxUndoCount) {

  }

  public void setMaxEffectUndoStep(int effectMaxStep) {

  }

  public void setMaxSmearUndoStep(int maskMaxStep) {

  }

  public void setMaxEditUndoStep(int paramsMaxStep) {

  }

  public boolean canUndo() {
    return false;
  }

  public boolean canRedo() {
    return false;
  }

  /**
   * Returns without invoking listener, and redo does the same.
   */
  public void undo(OnCompleteListener listener) {

  }

  public void redo(OnCompleteListener listener) {

  }

  public int[] getContourSize() {
    return null;
  }

  public ArrayList<ArrayList<PointF>> getOuterContours() {
    return new ArrayList<>();
  }

  public ArrayList<ArrayList<PointF>> getInnerContours() {
    return new ArrayList<>();
  }

  public PointF getContourOffset() {
    return null;
  }

  public PointF getDestinationAnchor() {
    return null;
  }

  public void setDestinationAnchor(float x, float y) {

  }

  public PointF getSourceAnchor() {
    return null;
  }

  public PointF getContourAnchor() {
    return null;
  }

  public void setSourceAnchor(float x, float y) {

  }

  public void setSmearMode(SmearMode smearMode) {

  }

  public SmearMode getCurSmearMode() {
    return SmearMode.NONE;
  }

  public void setMaxMaskSize(int maxMaskSize) {

  }

  public boolean isMaskAvailable() {
    return false;
  }

  public void applyEffect() {
  }

  public void switchToPaint() {

  }

  /**
   * Reports false, in line with getCurrentMode, which stays PAINT.
   */
  public boolean switchToEdit() {
    return false;
  }

  public StampMode getCurrentMode() {
    return StampMode.PAINT;
  }

  public void needDefaultUI(boolean needDefaultUI) {

  }

}
