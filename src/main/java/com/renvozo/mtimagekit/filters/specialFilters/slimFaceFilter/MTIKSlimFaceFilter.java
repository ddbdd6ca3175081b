// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.slimFaceFilter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.ai.MTIKFace;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;
import com.renvozo.vldp.native_data.face_data.NativeFaceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Java-side wrapper of a slim-face filter that is addressed through a handle: nearly every public
 * method forwards to a private n-prefixed method and passes nativeHandle() first. Calls routed
 * through MTIKFunc.runSync or runAsync run with getManagerContext(). The sync getters copy their
 * answer out through a one-element array, because an anonymous runnable may only capture
 * effectively final locals. The chosen operation mode is also mirrored in mMode, which getType
 * reads without calling the handle.
 */
public class MTIKSlimFaceFilter extends MTIKFilter {
   private static final String TAG = "MTIKSlimFaceFilter";
   /**
    * Java-side copy of the last mode passed to setMode, starting at Thin_CLASSIC. getType returns
    * it without asking the handle, so it changes only through setMode.
    */
   private MTIKSlimFilterDefine.OperationType mMode = MTIKSlimFilterDefine.OperationType.Thin_CLASSIC;

   /**
    * Creates a new handle with nCreate and stores it in the inherited mNativeInstance field.
    */
   public MTIKSlimFaceFilter() {
      this.mNativeInstance = this.nCreate();
   }

   /**
    * Wraps a handle that already exists by passing it to the superclass constructor; nCreate is
    * not called.
    */
   public MTIKSlimFaceFilter(long nativeInstance) {
      super(nativeInstance);
   }

   /**
    * Every flow line is logged under TAG with the same bracketed prefix, so these messages can be
    * filtered together.
    */
   private static void logFlow(String message) {
      Log.i(TAG, "[RZH_FLOW][SlimFace] " + message);
   }

   /**
    * isFormula is computed only for the two log lines. A null model is still passed on to
    * nSetSlimFilterModel, and the EXIT line is written only after the runSync call returns.
    */
   private void setModel(final MTIKSlimFilterModel model) {
      boolean isFormula;
      if (model != null && model.mIsFormula) {
         isFormula = true;
      } else {
         isFormula = false;
      }

      logFlow("ENTER Java.setModel nativePtr=" + this.nativeHandle() + " isFormula=" + isFormula + " modelNull=" + (model == null));
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            MTIKSlimFaceFilter.this.nSetSlimFilterModel(MTIKSlimFaceFilter.this.nativeHandle(), model);
         }
      }, this.getManagerContext());

      logFlow("EXIT Java.setModel nativePtr=" + this.nativeHandle() + " isFormula=" + isFormula);
   }

   private void setModelList(final ArrayList<MTIKFilterDataModel> modelList) {
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            MTIKSlimFaceFilter.this.nSetSlimFilterModel(MTIKSlimFaceFilter.this.nativeHandle(), modelList);
         }
      }, this.getManagerContext());
   }

   /**
    * Static, so it needs no filter instance. It returns null without any native call when the
    * bitmap, the face result or its MTIKCppImpl is null. Otherwise it passes that implementation's
    * native instance as a long handle.
    */
   public static Map<Integer, MTIKSlimFilterDefine.MTIKPartEnableStatus> detectEnableStatusMap(Bitmap bitmap, MTIKFaceResult result) {
      Map<Integer, MTIKSlimFilterDefine.MTIKPartEnableStatus> statusMap;
      if (bitmap != null && result != null && result.getMTIKCppImpl() != null) {
         statusMap = nDetectEnableStatusMap(bitmap, result.getMTIKCppImpl().getNativeInstance());
      } else {
         statusMap = null;
      }

      return statusMap;
   }

   /**
    * center is read inside the async runnable, so a null center fails on the manager context
    * rather than in this call. complete, when given, fires on that same runnable after
    * nApplyBodyManualHeadScale returns.
    */
   public void applyBodyManualHeadScale(final float alpha, final PointF center, final float innerRadius, final float outerRadius, final MTIKComplete.completeWithVoid complete) {
      MTIKFunc.runAsync(new MTIKRunnable() {
         @Override
         public void run() {
            MTIKSlimFaceFilter.this.nApplyBodyManualHeadScale(MTIKSlimFaceFilter.this.nativeHandle(), alpha, center.x, center.y, innerRadius, outerRadius);
            if (complete != null) {
               complete.complete();
            }
         }
      }, this.getManagerContext());
   }

   public boolean canRedo() {
      // One-element array so the runnable can write the answer. It holds false until the value
      // from nCanRedo is stored; canUndo and canUseEraser use the same pattern.
      final boolean[] result = new boolean[]{false};
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            result[0] = MTIKSlimFaceFilter.this.nCanRedo(MTIKSlimFaceFilter.this.nativeHandle());
         }
      }, this.getManagerContext());
      return result[0];
   }

   public boolean canUndo() {
      final boolean[] result = new boolean[]{false};
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            result[0] = MTIKSlimFaceFilter.this.nCanUndo(MTIKSlimFaceFilter.this.nativeHandle());
         }
      }, this.getManagerContext());
      return result[0];
   }

   public boolean canUseEraser() {
      final boolean[] result = new boolean[]{false};
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            result[0] = MTIKSlimFaceFilter.this.nCanUseEraser(MTIKSlimFaceFilter.this.nativeHandle());
         }
      }, this.getManagerContext());
      return result[0];
   }

   /**
    * Unlike most methods, this one calls the handle directly on the caller's thread instead of
    * going through MTIKFunc.
    */
   public void cancelBgProtectRequest() {
      this.nCancelBgProtectRequest(this.nativeHandle());
   }

   /**
    * Goes through runSync, unlike cancelBgProtectRequest just above, which calls the handle
    * directly.
    */
   public void clearVipOperation() {
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            MTIKSlimFaceFilter.this.nClearVipOperation(MTIKSlimFaceFilter.this.nativeHandle());
         }
      }, this.getManagerContext());
   }

   /**
    * Fire-and-forget: there is no completion callback, so the caller cannot tell when the change
    * has been applied.
    */
   public void enableAnimation(final boolean enable) {
      MTIKFunc.runAsync(new MTIKRunnable() {
         @Override
         public void run() {
            MTIKSlimFaceFilter.this.nEnableAnimation(MTIKSlimFaceFilter.this.nativeHandle(), enable);
         }
      }, this.getManagerContext());
   }

   /**
    * The int returned by nEnableBgProtect reaches the caller only through complete. With a null
    * complete, the code is dropped.
    */
   public void enableBgProtect(final boolean enable, final MTIKComplete.completeWithInt complete) {
      MTIKFunc.runAsync(new MTIKRunnable() {
         @Override
         public void run() {
            int code = MTIKSlimFaceFilter.this.nEnableBgProtect(MTIKSlimFaceFilter.this.nativeHandle(), enable);
            if (complete != null) {
               complete.complete(code);
            }
         }
      }, this.getManagerContext());
   }

   /**
    * Runs on the caller's thread. finalize also calls it whenever the filter is not weakly held.
    */
   public void exitRecoverThread() {
      this.nExitRecoverThread(this.nativeHandle());
   }

   @Override
   public MTIKFilterDataModel filterToModel() {
      // Stays null when the handle is 0, because the runnable then skips nGetSlimFilterModel;
      // callers must handle a null model. The MTIKSlimFilterModel is returned through this
      // override's declared type, MTIKFilterDataModel.
      final MTIKSlimFilterModel[] result = new MTIKSlimFilterModel[]{null};
      logFlow("ENTER Java.filterToModel nativePtr=" + this.nativeHandle());
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            if (MTIKSlimFaceFilter.this.nativeHandle() != 0L) {
               result[0] = MTIKSlimFaceFilter.this.nGetSlimFilterModel(MTIKSlimFaceFilter.this.nativeHandle());
            }
         }
      }, this.getManagerContext());
      logFlow("EXIT Java.filterToModel nativePtr=" + this.nativeHandle() + " completionFired=1");
      return result[0];
   }

   /**
    * Acts only when the handle is non-zero. In that case a weakly held filter skips
    * exitRecoverThread, and super.finalize runs either way. With a zero handle, neither call is
    * made.
    */
   @Override
   public void finalize() throws Throwable {
      if (this.nativeHandle() != 0L) {
         if (!this.isWeakHold()) {
            this.exitRecoverThread();
         }

         super.finalize();
      }
   }

   /**
    * Read directly on the caller's thread, like getTouchCount, getSlimAlpha, getIsEnableAnimation
    * and getCurSmearIsVaild.
    */
   public int getAutoCount() {
      return this.nGetAutoCount(this.nativeHandle());
   }

   public Bitmap getBgProtectImage() {
      // The array starts as null, so null is returned unless the runnable stores an image.
      // getBgProtectMask follows the same pattern.
      final Bitmap[] result = new Bitmap[1];
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            result[0] = MTIKSlimFaceFilter.this.nGetBgProtectImage(MTIKSlimFaceFilter.this.nativeHandle());
         }
      }, this.getManagerContext());
      return result[0];
   }

   public Bitmap getBgProtectMask() {
      final Bitmap[] result = new Bitmap[1];
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            result[0] = MTIKSlimFaceFilter.this.nGetBgProtectMask(MTIKSlimFaceFilter.this.nativeHandle());
         }
      }, this.getManagerContext());
      return result[0];
   }

   public boolean getCurSmearIsVaild() {
      return this.nGetCurSmearIsVaild(this.nativeHandle());
   }

   /**
    * Fetches the status for one face id. This method does not check that the id is among the faces
    * passed to setFaceData.
    */
   public MTIKSlimFilterDefine.MTIKPartEnableStatus getEnableStatus(final int faceId) {
      final MTIKSlimFilterDefine.MTIKPartEnableStatus[] result = new MTIKSlimFilterDefine.MTIKPartEnableStatus[1];
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            result[0] = MTIKSlimFaceFilter.this.nGetEnableStatus(MTIKSlimFaceFilter.this.nativeHandle(), faceId);
         }
      }, this.getManagerContext());
      return result[0];
   }

   public Map<Integer, RectF> getFaceRectData() {
      // A new map on each call. It is empty, not null, when the handle returns null or fewer than
      // five values.
      final HashMap<Integer, RectF> result = new HashMap<>();
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            // each face is packed as [id, left, top, width, height]
            float[] rectData = MTIKSlimFaceFilter.this.nGetFaceRectData(MTIKSlimFaceFilter.this.nativeHandle());
            if (rectData != null && rectData.length >= 5) {
               // Each pass consumes five slots. Example: [3, 10, 20, 100, 50, 7, 0, 0, 40, 40]
               // gives id 3 → RectF(10, 20, 110, 70) and id 7 → RectF(0, 0, 40, 40).
               for(int i = 0; i < rectData.length; i += 5) {
                  // The id arrives as a float and is truncated by the cast. A repeated id
                  // overwrites the earlier rect in the map.
                  int faceId = (int)rectData[i];
                  float left = rectData[i + 1];
                  float top = rectData[i + 2];
                  float width = rectData[i + 3];
                  float height = rectData[i + 4];
                  // Width and height are turned back into right and bottom edges, the reverse of
                  // the packing done in setFaceData.
                  RectF rect = new RectF(left, top, left + width, top + height);
                  result.put(faceId, rect);
               }
            }
         }
      }, this.getManagerContext());
      return result;
   }

   public MTIKSlimFaceFormulaVersion getFormulaVersion() {
      // Starts at V1's value, so a zero handle yields V1 without a native call. Otherwise the int
      // from nGetFormulaVersion is mapped back through fromValue.
      final int[] result = new int[]{MTIKSlimFaceFormulaVersion.V1.getValue()};
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            if (MTIKSlimFaceFilter.this.nativeHandle() != 0L) {
               result[0] = MTIKSlimFaceFilter.this.nGetFormulaVersion(MTIKSlimFaceFilter.this.nativeHandle());
            }
         }
      }, this.getManagerContext());
      return MTIKSlimFaceFormulaVersion.fromValue(result[0]);
   }

   public boolean getIsEnableAnimation() {
      return this.nGetIsEnableAnimation(this.nativeHandle());
   }

   /**
    * index is passed through unchecked, on the caller's thread.
    */
   public float getSlimAlpha(int index) {
      return this.nGetSlimAlpha(this.nativeHandle(), index);
   }

   /**
    * Returns the whole MTIKSlimShapeParam stored for faceId, read in a single runSync call; the
    * result is null if nothing is stored.
    */
   public MTIKSlimFilterModel.MTIKSlimShapeParam getSlimAutoAlpha(final int faceId) {
      final MTIKSlimFilterModel.MTIKSlimShapeParam[] result = new MTIKSlimFilterModel.MTIKSlimShapeParam[1];
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            result[0] = MTIKSlimFaceFilter.this.nGetSlimShapeParam(MTIKSlimFaceFilter.this.nativeHandle(), faceId);
         }
      }, this.getManagerContext());
      return result[0];
   }

   public int getTouchCount() {
      return this.nGetTouchCount(this.nativeHandle());
   }

   /**
    * Returns the mirrored field, not a value read from the handle.
    */
   public MTIKSlimFilterDefine.OperationType getType() {
      return this.mMode;
   }

   public boolean hasDoTwistEffect() {
      final boolean[] result = new boolean[]{false};
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            result[0] = MTIKSlimFaceFilter.this.nHasDoTwistEffect(MTIKSlimFaceFilter.this.nativeHandle());
         }
      }, this.getManagerContext());
      return result[0];
   }

   public Map<MTIKSlimFilterDefine.OperationType, Boolean> hasUseEffectMode() {
      // Only modes reported as used appear, each mapped to true. Unused modes are absent rather
      // than false, so a lookup for them returns null. A null array from nHasUseEffectMode leaves
      // the map empty.
      final HashMap<MTIKSlimFilterDefine.OperationType, Boolean> result = new HashMap<>();
      final boolean used = true;
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            int[] usedModes = MTIKSlimFaceFilter.this.nHasUseEffectMode(MTIKSlimFaceFilter.this.nativeHandle());
            if (usedModes != null) {
               MTIKSlimFilterDefine.OperationType[] types = MTIKSlimFilterDefine.OperationType.values();

               // Each reported int is matched against every OperationType value. Ints with no
               // matching getValue are skipped, and a repeated int only puts true again. Example:
               // [2, 2, 99], with one type whose value is 2 and none whose value is 99, yields a
               // single entry for that type.
               for(int i = 0; i < usedModes.length; ++i) {
                  for(int j = 0; j < types.length; ++j) {
                     if (types[j].getValue() == usedModes[i]) {
                        result.put(types[j], used);
                        break;
                     }
                  }
               }
            }
         }
      }, this.getManagerContext());
      return result;
   }

   /**
    * Async. complete fires after nRedo returns, on the same runnable; undoSmear mirrors this with
    * nUndo.
    */
   public void redoSmear(final MTIKComplete.completeWithVoid complete) {
      MTIKFunc.runAsync(new MTIKRunnable() {
         @Override
         public void run() {
            MTIKSlimFaceFilter.this.nRedo(MTIKSlimFaceFilter.this.nativeHandle());
            if (complete != null) {
               complete.complete();
            }
         }
      }, this.getManagerContext());
   }

   /**
    * mask and isHumanBody are captured as given. The result code reaches the caller only through
    * complete.
    */
   public void requestBgProtectWithMask(final Bitmap mask, final boolean isHumanBody, final MTIKComplete.completeWithInt complete) {
      MTIKFunc.runAsync(new MTIKRunnable() {
         @Override
         public void run() {
            int code = MTIKSlimFaceFilter.this.nRequestBgProtectWithMask(MTIKSlimFaceFilter.this.nativeHandle(), mask, isHumanBody);
            if (complete != null) {
               complete.complete(code);
            }
         }
      }, this.getManagerContext());
   }

   public void setAutoEffect(final MTIKSlimFilterModel.MTIKSlimShapeParam param, final OnCompleteListener listener) {
      // param is dereferenced for this log before runAsync, so a null param throws on the caller's
      // thread rather than on the manager context.
      logFlow("ENTER Java.setAutoEffect nativePtr=" + this.nativeHandle() + " faceID=" + param.faceId + " face=" + param.face + " leg=" + param.leg + " waist=" + param.waist + " arm=" + param.arm + " neckThin=" + param.neckThin + " onekeySlim=" + param.onekeySlim);
      MTIKFunc.runAsync(new MTIKRunnable() {
         @Override
         public void run() {
            MTIKSlimFaceFilter.this.nSetAutoEffect(MTIKSlimFaceFilter.this.nativeHandle(), param);
            if (listener != null) {
               listener.onComplete();
            }

            // completionFired only records whether a listener was supplied. The listener has
            // already run by this point, inside the same runnable.
            StringBuilder builder = (new StringBuilder()).append("EXIT Java.setAutoEffect nativePtr=").append(MTIKSlimFaceFilter.this.nativeHandle()).append(" faceID=").append(param.faceId).append(" completionFired=");
            boolean completionFired;
            if (listener != null) {
               completionFired = true;
            } else {
               completionFired = false;
            }

            MTIKSlimFaceFilter.logFlow(builder.append(completionFired).toString());
         }
      }, this.getManagerContext());
   }

   public void setAutoSlimFaceDegree(final float degree, final OnCompleteListener listener) {
      MTIKFunc.runAsync(new MTIKRunnable() {
         @Override
         public void run() {
            MTIKSlimFaceFilter.this.nSetAutoSlimFaceDegree(MTIKSlimFaceFilter.this.nativeHandle(), degree);
            // A render is requested with processRender(true) only when mManager is set and
            // initJudge() returns true. The listener fires afterwards whether or not rendering
            // ran.
            if (MTIKSlimFaceFilter.this.mManager != null && MTIKSlimFaceFilter.this.mManager.initJudge()) {
               MTIKSlimFaceFilter.this.processRender(true);
            }

            if (listener != null) {
               listener.onComplete();
            }
         }
      }, this.getManagerContext());
   }

   public void setBgProtectFeatherAlpha(float alpha) {
   }

   public void setBgProtectImage(final Bitmap image) {
      // The bitmap is captured as given and handed over asynchronously; setBgProtectMask does the
      // same with the mask.
      MTIKFunc.runAsync(new MTIKRunnable() {
         @Override
         public void run() {
            MTIKSlimFaceFilter.this.nSetBgProtectImage(MTIKSlimFaceFilter.this.nativeHandle(), image);
         }
      }, this.getManagerContext());
   }

   public void setBgProtectMask(final Bitmap mask) {
      MTIKFunc.runAsync(new MTIKRunnable() {
         @Override
         public void run() {
            MTIKSlimFaceFilter.this.nSetBgProtectMask(MTIKSlimFaceFilter.this.nativeHandle(), mask);
         }
      }, this.getManagerContext());
   }

   /**
    * Called directly on the caller's thread, as are setHeadScaleRatio, setIsVip, setRadius and
    * setStrength.
    */
   public void setCachePath(String path) {
      this.nSetCachePath(this.nativeHandle(), path);
   }

   /**
    * Dispatches on runtime type to the MTFaceResult or NativeFaceResult overload. Any other
    * object, including null, is ignored.
    */
   @Deprecated
   public void setFaceData(Object faceData) {
      if (faceData instanceof MTFaceResult) {
         this.setFaceData((MTFaceResult)faceData);
      } else if (faceData instanceof NativeFaceResult) {
         this.setFaceData((NativeFaceResult)faceData);
      }

   }

   /**
    * Null is ignored. Otherwise the result is wrapped in MTIKFaceResult and passed to the overload
    * that flattens it.
    */
   public void setFaceData(MTFaceResult result) {
      if (result != null) {
         this.setFaceData(new MTIKFaceResult(result));
      }
   }

   public void setFaceData(NativeFaceResult result) {
      if (result != null) {
         this.setFaceData(new MTIKFaceResult(result));
      }
   }

   /**
    * Does nothing unless faceResult and its MTIKCppImpl are non-null. Otherwise it flattens the
    * faces into parallel arrays indexed by face position and hands them, with the detection size,
    * to nSetFaceData in a single call.
    */
   public void setFaceData(final MTIKFaceResult faceResult) {
      if (faceResult != null && faceResult.getMTIKCppImpl() != null) {
         MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
               // With zero faces, every array is empty, facePoints stays null and pointCount stays
               // 0, yet nSetFaceData is still called.
               int faceCount = faceResult.getFaceCount();
               float[] faceRects = new float[faceCount * 4];
               float[] pitchAngles = new float[faceCount];
               float[] rollAngles = new float[faceCount];
               float[] yawAngles = new float[faceCount];
               float[] scores = new float[faceCount];
               int[] faceIds = new int[faceCount];
               float[] facePoints = null;
               int pointCount = 0;

               for(int faceIndex = 0; faceIndex < faceCount; ++faceIndex) {
                  MTIKFace face = faceResult.getFace(faceIndex);
                  pointCount = face.getFacePoint().length;
                  if (facePoints == null) {
                     // sized from the first face's point count
                     facePoints = new float[pointCount * 2 * faceCount];
                  }

                  faceIds[faceIndex] = face.getFaceID();
                  RectF faceRect = face.getFaceRect();
                  // Rects are packed as four floats per face: left, top, width, height. RectF(10,
                  // 20, 110, 70) becomes 10, 20, 100, 50, which getFaceRectData turns back into
                  // the same rect.
                  int rectOffset = faceIndex * 4;
                  float left = faceRect.left;
                  faceRects[rectOffset] = left;
                  float top = faceRect.top;
                  faceRects[rectOffset + 1] = top;
                  faceRects[rectOffset + 2] = faceRect.right - left;
                  faceRects[rectOffset + 3] = faceRect.bottom - top;
                  // Points are interleaved x, y starting at faceIndex * pointCount * 2. Example
                  // with 3 points per face and 2 faces: facePoints has 12 slots, face 1 starts at
                  // 6, and its point 2 lands at indices 10 and 11.
                  int pointOffset = faceIndex * pointCount * 2;
                  PointF[] points = face.getFacePoint();

                  for(int pointIndex = 0; pointIndex < pointCount; ++pointIndex) {
                     int index = pointIndex * 2 + pointOffset;
                     PointF point = points[pointIndex];
                     facePoints[index] = point.x;
                     facePoints[index + 1] = point.y;
                  }

                  pitchAngles[faceIndex] = face.getPitchAngle();
                  rollAngles[faceIndex] = face.getRollAngle();
                  yawAngles[faceIndex] = face.getYawAngle();
                  scores[faceIndex] = face.getScore();
               }

               // pointCount here is the count taken in the loop's last pass, or 0 when there are
               // no faces.
               MTIKSlimFaceFilter.this.nSetFaceData(MTIKSlimFaceFilter.this.nativeHandle(), faceResult.getDetectSize().getWidth(), faceResult.getDetectSize().getHeight(), faceIds, faceRects, facePoints, pitchAngles, rollAngles, yawAngles, scores, pointCount);
            }
         }, this.getManagerContext());
      }

   }

   /**
    * Async. complete fires once nSetFaceID has returned.
    */
   public void setFaceId(final int faceId, final MTIKComplete.completeWithVoid complete) {
      MTIKFunc.runAsync(new MTIKRunnable() {
         @Override
         public void run() {
            MTIKSlimFaceFilter.this.nSetFaceID(MTIKSlimFaceFilter.this.nativeHandle(), faceId);
            if (complete != null) {
               complete.complete();
            }
         }
      }, this.getManagerContext());
   }

   /**
    * The model is set on the superclass first and then pushed to the handle through setModel. Both
    * steps run even for a null model; isFormula and modelClass are used only for the log.
    */
   public void setFilterData(MTIKSlimFilterModel model) {
      boolean isFormula;
      if (model != null && model.mIsFormula) {
         isFormula = true;
      } else {
         isFormula = false;
      }

      StringBuilder builder = (new StringBuilder()).append("ENTER Java.setFilterData nativePtr=").append(this.nativeHandle()).append(" modelClass=");
      String modelClass;
      if (model == null) {
         modelClass = "null";
      } else {
         modelClass = model.getClass().getSimpleName();
      }

      builder = builder.append(modelClass).append(" isFormula=").append(isFormula);
      logFlow(builder.toString());
      super.setFilterData(model);
      this.setModel(model);
      logFlow("EXIT Java.setFilterData nativePtr=" + this.nativeHandle() + " isFormula=" + isFormula);
   }

   /**
    * A null version is ignored without logging. A zero handle skips nSetFormulaVersion, but both
    * log lines are still written.
    */
   public void setFormulaVersion(final MTIKSlimFaceFormulaVersion version) {
      if (version != null) {
         logFlow("ENTER Java.setFormulaVersion nativePtr=" + this.nativeHandle() + " version=" + version.getValue());
         MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
               if (MTIKSlimFaceFilter.this.nativeHandle() != 0L) {
                  MTIKSlimFaceFilter.this.nSetFormulaVersion(MTIKSlimFaceFilter.this.nativeHandle(), version.getValue());
               }
            }
         }, this.getManagerContext());
         logFlow("EXIT Java.setFormulaVersion nativePtr=" + this.nativeHandle() + " version=" + version.getValue());
      }

   }

   public void setHeadScaleRatio(float ratio) {
      this.nSetHeadScaleRatio(this.nativeHandle(), ratio);
   }

   public void setIsVip(boolean isVip) {
      this.nSetIsVip(this.nativeHandle(), isVip);
   }

   public void setMode(final MTIKSlimFilterDefine.OperationType type, final OnCompleteListener listener) {
      // type must be non-null: it is stored in mMode and dereferenced for the log before the
      // native call. The magnifier is shown for every mode except Thin_AUTO, but only when
      // mManager and its display view exist.
      MTIKManager manager = this.mManager;
      if (manager != null && manager.getDisplayView() != null) {
         manager = this.mManager;
         boolean showMagnifier;
         if (type != MTIKSlimFilterDefine.OperationType.Thin_AUTO) {
            showMagnifier = true;
         } else {
            showMagnifier = false;
         }

         manager.getDisplayView().setShowMagnifier(showMagnifier);
      }

      // mMode changes before nSetMode runs, so getType reports the new mode from this point on.
      this.mMode = type;
      logFlow("ENTER Java.setMode nativePtr=" + this.nativeHandle() + " mode=" + type.getValue());
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            MTIKSlimFaceFilter.this.nSetMode(MTIKSlimFaceFilter.this.nativeHandle(), type.getValue());
            // The listener fires inside the runnable, after nSetMode returns and before the EXIT
            // log.
            if (listener != null) {
               listener.onComplete();
            }

            StringBuilder builder = (new StringBuilder()).append("EXIT Java.setMode nativePtr=").append(MTIKSlimFaceFilter.this.nativeHandle()).append(" mode=").append(type.getValue()).append(" completionFired=");
            boolean completionFired;
            if (listener != null) {
               completionFired = true;
            } else {
               completionFired = false;
            }

            MTIKSlimFaceFilter.logFlow(builder.append(completionFired).toString());
         }
      }, this.getManagerContext());
   }

   public void setRadius(float radius) {
      this.nSetRadius(this.nativeHandle(), radius);
   }

   public void setRender2FBA(final boolean need) {
      // Uses runSync, whereas setWrapSigma and showMask below use runAsync and give no completion.
      MTIKFunc.runSync(new MTIKRunnable() {
         @Override
         public void run() {
            MTIKSlimFaceFilter.this.nSetRender2FBA(MTIKSlimFaceFilter.this.nativeHandle(), need);
         }
      }, this.getManagerContext());
   }

   public void setStrength(float strength) {
      this.nSetStrength(this.nativeHandle(), strength);
   }

   public void setWrapSigma(final float sigma) {
      MTIKFunc.runAsync(new MTIKRunnable() {
         @Override
         public void run() {
            MTIKSlimFaceFilter.this.nSetWrapSigma(MTIKSlimFaceFilter.this.nativeHandle(), sigma);
         }
      }, this.getManagerContext());
   }

   public void showMask(final boolean show) {
      MTIKFunc.runAsync(new MTIKRunnable() {
         @Override
         public void run() {
            MTIKSlimFaceFilter.this.nShowMask(MTIKSlimFaceFilter.this.nativeHandle(), show);
         }
      }, this.getManagerContext());
   }

   public void start() {
   }

   public void undoSmear(final MTIKComplete.completeWithVoid complete) {
      MTIKFunc.runAsync(new MTIKRunnable() {
         @Override
         public void run() {
            MTIKSlimFaceFilter.this.nUndo(MTIKSlimFaceFilter.this.nativeHandle());
            if (complete != null) {
               complete.complete();
            }
         }
      }, this.getManagerContext());
   }

   /**
    * Each n-prefixed method takes the handle from nativeHandle() as its first argument; the
    * remaining parameters mirror those of the public wrapper that calls it.
    */
   private void nApplyBodyManualHeadScale(long handle, float alpha, float centerX, float centerY, float innerRadius, float outerRadius) { }

   private boolean nCanRedo(long handle) { return false; }

   private boolean nCanUndo(long handle) { return false; }

   private boolean nCanUseEraser(long handle) { return false; }

   private void nCancelBgProtectRequest(long handle) { }

   private void nClearVipOperation(long handle) { }

   /**
    * The value returned here becomes mNativeInstance in the no-arg constructor.
    */
   private long nCreate() { return 0; }

   /**
    * Static: it receives the face result's native instance rather than this filter's handle.
    */
   private static Map<Integer, MTIKSlimFilterDefine.MTIKPartEnableStatus> nDetectEnableStatusMap(Bitmap bitmap, long faceResultHandle) { return null; }

   private void nEnableAnimation(long handle, boolean enable) { }

   private int nEnableBgProtect(long handle, boolean enable) { return 0; }

   private void nExitRecoverThread(long handle) { }

   private int nGetAutoCount(long handle) { return 0; }

   private Bitmap nGetBgProtectImage(long handle) { return null; }

   private Bitmap nGetBgProtectMask(long handle) { return null; }

   private boolean nGetCurSmearIsVaild(long handle) { return false; }

   private MTIKSlimFilterDefine.MTIKPartEnableStatus nGetEnableStatus(long handle, int faceId) { return null; }

   /**
    * The layout read by getFaceRectData is five floats per face: id, left, top, width, height.
    */
   private float[] nGetFaceRectData(long handle) { return null; }

   private int nGetFormulaVersion(long handle) { return 0; }

   private boolean nGetIsEnableAnimation(long handle) { return false; }

   private Bitmap nGetProtectMask(long handle) { return null; }

   private float nGetSlimAlpha(long handle, int index) { return 0; }

   private MTIKSlimFilterModel nGetSlimFilterModel(long handle) { return null; }

   private MTIKSlimFilterModel.MTIKSlimShapeParam nGetSlimShapeParam(long handle, int faceId) { return null; }

   private int nGetTouchCount(long handle) { return 0; }

   private boolean nHasDoTwistEffect(long handle) { return false; }

   private int[] nHasUseEffectMode(long handle) { return null; }

   private void nRedo(long handle) { }

   private void nRelease(long handle) { }

   private int nRequestBgProtectWithMask(long handle, Bitmap mask, boolean isHumanBody) { return 0; }

   private void nSetAutoEffect(long handle, MTIKSlimFilterModel.MTIKSlimShapeParam param) { }

   private void nSetAutoSlimFaceDegree(long handle, float degree) { }

   private void nSetBgProtectImage(long handle, Bitmap image) { }

   private void nSetBgProtectMask(long handle, Bitmap mask) { }

   private void nSetCachePath(long handle, String path) { }

   /**
    * Receives the parallel arrays built by setFaceData: ids, angles and scores have one entry per
    * face, rects four floats per face, and points two floats per point.
    */
   private void nSetFaceData(long handle, int detectWidth, int detectHeight, int[] faceIds, float[] faceRects, float[] facePoints, float[] pitchAngles, float[] rollAngles, float[] yawAngles, float[] scores, int pointCount) { }

   private void nSetFaceID(long handle, int faceId) { }

   private void nSetFormulaVersion(long handle, int version) { }

   private void nSetHeadScaleRatio(long handle, float ratio) { }

   private void nSetIsVip(long handle, boolean isVip) { }

   private void nSetLiquifyProtect(long handle, String path) { }

   private void nSetMode(long handle, int mode) { }

   private void nSetRadius(long handle, float radius) { }

   private void nSetRender2FBA(long handle, boolean need) { }

   /**
    * Two overloads, chosen at compile time by the type of the second argument: a single model or a
    * list of data models.
    */
   private void nSetSlimFilterModel(long handle, MTIKSlimFilterModel model) { }

   private void nSetSlimFilterModel(long handle, ArrayList<MTIKFilterDataModel> modelList) { }

   private void nSetStrength(long handle, float strength) { }

   private void nSetWrapSigma(long handle, float sigma) { }

   private void nShowMask(long handle, boolean show) { }

   private void nStart(long handle) { }

   private void nUndo(long handle) { }
}
