package com.renvozo.mtimagekit.filters.specialFilters.textFilter;

import android.graphics.Bitmap;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKSmearInterface;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKFilterGetResultOption;
import com.renvozo.mtimagekit.param.MTIKLayerRectStruct;
import com.renvozo.mtimagekit.param.MTIKSmearType;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct;

import java.util.ArrayList;

// Text filter. The getters read text state (materials, rotation, render modes, selection,
// spacing, backgrounds, borders, fonts and smear settings) from the native side, most of them
// running the read on the manager thread.
public class MTIKTextFilter extends MTIKFilter implements MTIKSmearInterface
{
    /**
     * The selector passed with a text index to the per-text getters, which convert the pair into a
     * single native index.
     */
    public enum TEXT_INDEX_TYPE
    {
        CURRENT, INDEX, ALL,
    }

    public String getMaterialPath()
    {
        // Single-element arrays let the anonymous runnable write a result that this method returns
        // after runSync. A Java local captured by the runnable must be effectively final, so it
        // cannot be assigned inside run().
        final String[] result = new String[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetMaterialPath(nativeHandle());
            }
        },
                getManagerContext());

        return result[0];
    }

    public float getMonadRotate()
    {
        final float[] result = new float[1];
        // Zero is returned whenever the native handle is zero, so callers cannot tell a missing
        // native object from a real rotation of 0.
        result[0] = 0;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() != 0) {
                    result[0] = nGetMonadRotate(nativeHandle(false));
                }else {
                   MTIKLog.e("MTIKTextFilter","native is null.");
                }
            }
        },
                getManagerContext());

        return result[0];
    }

    public int getRenderMode(final int index)
    {
        final int[] result = new int[1];
        // 0 is returned if the handle is zero, which looks the same as a render mode of 0.
        result[0] = 0;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     result[0] = nGetRenderMode(nativeHandle(), index);
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public boolean getRenderThumbnail()
    {
        final boolean[] result = new boolean[1];
        result[0] = false;
        // Unlike the other synchronous getters, this passes no manager context and does not check
        // for a zero handle.
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 result[0] = nGetRenderThumbnail(nativeHandle());
                             }
                         });
        return result[0];
    }

    public Bitmap getResultBitmapLimit4Knockout(final int limitLength)
    {
        final Bitmap[] bitmaps = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
                                  @Override
                                  public void run() {
                                      bitmaps[0] = nGetResultBitmapLimit4Knockout(nativeHandle(), limitLength);
                                  }
                              }, true ,
                getManagerContext());
        return bitmaps[0];
    }

    @Override
    public boolean getResultBitmapWithoutSmear(final int limitLength, final MTIKComplete.completeWithBitmap complete)
    {
        // This returns true as soon as the task is queued. The bitmap arrives later through
        // complete, called from the task on the manager context. complete must not be null, or the
        // task throws there.
        MTIKFunc.runAsync(new MTIKRunnable() {
                                   @Override
                                   public void run() {

                                       Bitmap bitmap = nGetResultBitmapWithoutSmear(nativeHandle(), limitLength);
                                       complete.complete(bitmap);
                                   }
                               }, getManagerContext());
        return true;
    }

    public NativeBitmap getResultNativeBitmapAtTimestamp(final MTIKFilterGetResultOption option, final long timestamp) {
        final NativeBitmap[] bitmaps = new NativeBitmap[1];
        bitmaps[0] = null;

        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if(nativeHandle() == 0)
                                     return;

                                 // A NativeBitmap is created before the native call and filled in
                                 // place. It is returned only if the call reports success, so the
                                 // result is null if the handle is zero or the render fails.
                                 NativeBitmap bitmap = NativeBitmap.createBitmap();
                                 if (nGetResultNativeBitmapAtTimestamp(nativeHandle(), option,timestamp, bitmap.nativeInstance())) {
                                     bitmaps[0] = bitmap;
                                 }
                             }
                         },
                getManagerContext());
        return bitmaps[0];
    }

    public NativeBitmap getResultNativeBitmapWithoutSmear(final int limitLength) {
        final NativeBitmap[] bitmaps = new NativeBitmap[1];
        bitmaps[0] = null;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 // There is no zero-handle check here. Null is returned only when
                                 // the native call returns false.
                                 NativeBitmap bitmap = NativeBitmap.createBitmap();
                                 if (nGetResultNativeBitmapWithoutSmear(nativeHandle(), limitLength,  bitmap.nativeInstance())) {
                                     bitmaps[0] = bitmap;
                                 }
                             }
                         },  true ,
                getManagerContext());
        return bitmaps[0];
    }

    public MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[] getSelectHighlightConfigs(final int textIndex)
    {
        final MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[][] ret = new MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[1][];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() != 0) {
                    // The result is null if the handle is zero.
                    ret[0] = nGetSelectHighlightConfigs(nativeHandle(), textIndex);
                } else {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                }
            }
        }, getManagerContext());
        return ret[0];
    }

    public MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[] getSelectNoteConfigs(final int textIndex)
    {
        final MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[][] ret = new MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[1][];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() != 0) {
                    // The result is null if the handle is zero.
                    ret[0] = nGetSelectNoteConfigs(nativeHandle(), textIndex);
                } else {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                }
            }
        }, getManagerContext());
        return ret[0];
    }

    public MTIKTextInteractionStruct.MTIKTextSelectTextBGConfig[] getSelectTextBGConfigs(final int textIndex)
    {
        final MTIKTextInteractionStruct.MTIKTextSelectTextBGConfig[][] ret = new MTIKTextInteractionStruct.MTIKTextSelectTextBGConfig[1][];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() != 0) {
                    // The result is null if the handle is zero.
                    ret[0] = nGetSelectTextBGConfigs(nativeHandle(), textIndex);
                } else {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                }
            }
        }, getManagerContext());
        return ret[0];
    }

    public int getSelectedTextIndex()
    {
        final int[] result = new int[1];
        // -1 is the default when the handle is zero, so it stands apart from any index of 0 or
        // above.
        result[0] = -1;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     result[0] = nGetCurSelectTextIndex(nativeHandle(false));
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public boolean getSingleLine()
    {
        final boolean[] result = new boolean[1];
        // false is returned if the handle is zero.
        result[0] = false;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     result[0] = nGetSingleLine(nativeHandle(false));
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    @Override
    public float getSmearHardness()
    {
        return nGetSmearHardness(nativeHandle());
    }

    @Override
    public void getSmearMaskBitmap(final MTIKComplete.completeWithBitmap complete)
    {
        // The result is only delivered through complete, from the task queued on the manager
        // context. This method returns before the mask is read.
        MTIKFunc.runAsync(new MTIKRunnable() {
                               @Override
                               public void run() {

                                   Bitmap bitmap = nGetSmearMaskBitmap(nativeHandle());
                                   complete.complete(bitmap);
                               }
                           }, getManagerContext());
    }

    @Override
    public float getSmearSize()
    {
        return nGetSmearSize(nativeHandle());
    }

    @Override
    public MTIKSmearType getSmearType()
    {
        // The smear getters call native code on the caller's thread, not through runSync on the
        // manager context, so callers must ensure the native handle is usable on that thread.
        int smearType = nGetSmearType(nativeHandle());
        MTIKSmearType[] values = MTIKSmearType.values();
        // The native value is used directly as an ordinal of MTIKSmearType, so it must lie in 0 to
        // values().length - 1; anything else throws ArrayIndexOutOfBoundsException here.
        return values[smearType];
    }

    public float getSpacingX()
    {
        final float[] result = new float[1];
        // 0.0f is returned if the handle is zero.
        result[0] = 0.0f;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     result[0] = nGetSpacingX(nativeHandle(false));
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public float getSpacingY()
    {
        final float[] result = new float[1];
        // 0.0f is returned if the handle is zero.
        result[0] = 0.0f;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     result[0] = nGetSpacingY(nativeHandle(false));
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public boolean getSpotMode()
    {
        // This is read directly on the caller's thread, like the smear getters.
        boolean result = nGetSpotMode(nativeHandle());
        return result;
    }

    public float getStaggered()
    {
        final float[] result = new float[1];
        // 0.0f is returned if the handle is zero.
        result[0] = 0.0f;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     result[0] =nGetStaggered(nativeHandle(false));
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public float getText0ActualRenderFontSize() {
        final float[] result = new float[1];
        result[0] = 0.0f;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     // Index 0 is fixed here. getTextActualRenderFontSize takes
                                     // any index, but skips the zero-handle check.
                                     result[0] = nGetTextActualRenderFontSize(nativeHandle(false), 0);
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public float getTextActualRenderFontSize(final int index)
    {
        final float[] result = new float[1];
        result[0] = 0.0f;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 result[0] = nGetTextActualRenderFontSize(nativeHandle(), index);
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public MTIKTextAllData getTextAllData()
    {
        final MTIKTextAllData[] result = new MTIKTextAllData[1];
        result[0] = null;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 // There is no zero-handle check, so the result is whatever the
                                 // native call returns for the current handle.
                                 result[0] = nGetTextAllData(nativeHandle());
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public MTIKTextInteractionStruct.BgConfig getTextBackground(final TEXT_INDEX_TYPE type, final int textIndex, final boolean isNeedSelectText) {
        final MTIKTextInteractionStruct.BgConfig[] result = new MTIKTextInteractionStruct.BgConfig[1];
        // A default BgConfig is returned if the handle is zero, never null.
        result[0] = new MTIKTextInteractionStruct.BgConfig();

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {

                // Every background field is read within this one task, using the same converted
                // index and isNeedSelectText, before the config is built.
                if (nativeHandle() != 0) {
                    // type and textIndex are combined into the single index the native calls take.
                    // The same conversion is used by the bold, mask and enum getters.
                    int newIndex =  convertIndexDependType(type, textIndex);
                    boolean isEnable = nIsEnableTextBackgroundColor(nativeHandle(), newIndex, isNeedSelectText);
                    boolean isTextBackgroundEditable = nIsTextBackgroundEditable(nativeHandle(false), newIndex, isNeedSelectText);
                    float[] bgRgba = nGetTextBackgroundColorRGBA(nativeHandle(false), newIndex, isNeedSelectText);
                    int   margin = nGetTextBackgroundColorMargin(nativeHandle(false), newIndex, isNeedSelectText);
                    float[] marginExtends = nGetTextBackgroundColorMarginExtends(nativeHandle(false), newIndex, isNeedSelectText);
                    float roundWeight = nGetTextBackgroundColorRoundWeight(nativeHandle(false), newIndex, isNeedSelectText);
                    float[] marginShifts = nGetTextBackgroundColorMarginShifts(nativeHandle(false), newIndex, isNeedSelectText);
                    int fillType = nGetTextBackgroundColorFillType(nativeHandle(false), newIndex, isNeedSelectText);

                    result[0] = new MTIKTextInteractionStruct.BgConfig(isEnable, isTextBackgroundEditable, bgRgba, margin, marginExtends,roundWeight, marginShifts, fillType);
                } else {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                }

            }
        }, getManagerContext());

        return result[0];
    }

    public boolean getTextBold(final TEXT_INDEX_TYPE type, final int textIndex, final boolean isNeedSelectText)
    {
        final boolean[] result = new boolean[1];
        // false is returned if the handle is zero, the same as for text that is not bold.
        result[0] = false;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     int newIndex = convertIndexDependType(type, textIndex);
                                     result[0] = nIsEnableTextBold(nativeHandle(false), newIndex, isNeedSelectText);
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public MTIKLayerRectStruct.FEBorder getTextBorderOnTex(final int textIndex) {
        final MTIKLayerRectStruct.FEBorder[] result = new MTIKLayerRectStruct.FEBorder[1];
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {


                    if (nativeHandle() != 0) {
                        float[] border = nGetTextBorder(nativeHandle(),textIndex);
                        // The result stays null if the handle is zero or the native side returns
                        // no border.
                        if (null != border) {
                            result[0] = new MTIKLayerRectStruct.FEBorder(border);
                        }
                    } else {
                        MTIKLog.e("MTIKTextFilter", "native is null.");
                    }
            }
        }, getManagerContext());

        return result[0];
    }

    public ArrayList<Float> getTextBoxSpacing(final boolean cleanStroke, final boolean cleanShadow, final boolean cleanGlow,
            final boolean cleanBg, final boolean cleanCharBg)
    {
        final ArrayList<Float> spacing = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 float[] values = nGetTextBoxSpacing(nativeHandle(), cleanStroke, cleanShadow, cleanGlow, cleanBg, cleanCharBg);
                                 if (values != null) {
                                     // four spacing values are read from the native result
                                     for (int i = 0; i < 4; i++) {
                                         spacing.add(values[i]);
                                     }
                                 }
                             }
                         },
                getManagerContext());
        return spacing;
    }

    public MTIKTextInteractionStruct.MTIKTextCharSVGBackgroundConfig getTextCharSVGBackgroundConfig(final int filterIndex)
    {
        final MTIKTextInteractionStruct.MTIKTextCharSVGBackgroundConfig[] ret = new MTIKTextInteractionStruct.MTIKTextCharSVGBackgroundConfig[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() != 0) {
                    // The result is null if the handle is zero. filterIndex is passed unchanged.
                    ret[0] = nGetTextCharSVGBackgroundConfig(nativeHandle(), filterIndex);
                } else {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                }
            }
        }, getManagerContext());

        return ret[0];
    }

    public boolean getTextContainMask(final TEXT_INDEX_TYPE type, final int textIndex)
    {
        final boolean[] result = new boolean[1];
        // false is returned if the handle is zero.
        result[0] = false;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     int newIndex = convertIndexDependType(type, textIndex);
                                     result[0] = nIsEnableTextContainMask(nativeHandle(false), newIndex);
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public MTIKTextInteractionStruct.EditableConfig getTextEditableConfig(final int textIndex)
    {
        final MTIKTextInteractionStruct.EditableConfig[] result = new MTIKTextInteractionStruct.EditableConfig[1];
        result[0] = new MTIKTextInteractionStruct.EditableConfig();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() != 0) {
                    boolean[] editable = nGetTextEditableConfig(nativeHandle(), textIndex);
                    // The native array must hold at least six flags, used in this order. If the
                    // handle is zero, the default EditableConfig created above is returned
                    // instead.
                    result[0] = new MTIKTextInteractionStruct.EditableConfig(editable[0], editable[1], editable[2], editable[3], editable[4], editable[5]);
                } else {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                }
            }
        }, getManagerContext());
        return result[0];
    }

    public int getTextEnum(final TEXT_INDEX_TYPE type, final int textIndex)
    {
        final int[] result = new int[1];
        // -1 is returned if the handle is zero.
        result[0] = -1;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     int newIndex = convertIndexDependType(type, textIndex);
                                     result[0] = nGetTextEnum(nativeHandle(false), newIndex);
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public String[] getTextFallbackFontLibraries(final int index, final boolean isNeedSelectText)
    {
        final String[][] result = new String[1][];
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     // The result is null if the handle is zero. index is passed
                                     // without type conversion, unlike getTextBold.
                                     result[0] = nGetTextFallbackFontLibraries(nativeHandle(false), index, isNeedSelectText);
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }
}
