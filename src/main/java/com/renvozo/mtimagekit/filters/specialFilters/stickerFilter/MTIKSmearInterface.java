package com.renvozo.mtimagekit.filters.specialFilters.stickerFilter;

import android.graphics.Bitmap;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKSmearType;
import java.util.ArrayList;


/**
 * Smearing (erasing with a brush) on a filter's layer, with its own undo/redo stack.
 */
public interface MTIKSmearInterface {

    void setSmearType(MTIKSmearType type);

    MTIKSmearType getSmearType();

    void setSmearSize(float size);

    float getSmearSize();

    void setSmearHardness(float hardness);

    float getSmearHardness();

    void setSmearPenHalfSize(float halfSize);

    void setUseSrcAlpha(boolean useSrcAlpha);

    void setCachePath(String path);

    void enableFirstFramebufferForCancel(boolean enabled);

    void startSmear(int smearQueueSize);

    void pushSmearQueue(Bitmap bitmap);

    void stopSmear();

    void cancelSmear();

    boolean isSmearing();

    boolean hasSmear();

    boolean didSmearThisTime();

    ArrayList<Float> getLastSmearViewPoint();

    Bitmap getSmearMaskBitmap();

    void getSmearMaskBitmap(MTIKComplete.completeWithBitmap complete);

    Bitmap getResultBitmapWithoutSmear(int limitLength);

    boolean getResultBitmapWithoutSmear(int limitLength, MTIKComplete.completeWithBitmap complete);

    boolean canUndo();

    boolean canRedo();

    void undoSmear();

    void undoSmear(boolean isNeedProcessRender, MTIKComplete.completeWithVoid complete);

    void redoSmear();

    void redoSmear(boolean isNeedProcessRender, MTIKComplete.completeWithVoid complete);
}
