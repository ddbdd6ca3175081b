/*
 * Holds the settings for an AI replace edit: whether the user is in auto or manual mode, whether
 * the manual tool is brush or eraser, the line width, and which auto category was detected or
 * applied. The three nested enums define the ints that the int fields store. Equality and clone
 * both go field by field. A filter is built from the model by handing the model itself to a new
 * MTIKAIReplaceFilter.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.aiReplaceFilter.MTIKAIReplaceFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

/**
 * # 还图笔画自动化参数
 */
@Keep
public class MTIKAIReplaceModel extends MTIKFilterDataModel {

    /**
     * The initializer value 0 (Auto) is always overwritten by the constructor, so a new model
     * starts in Manual (1).
     */
    public int operationMode = 0;   // 0. 智能(隐藏了笔画)  1. 画笔
    public int manualType = 0;      // 0. 画笔 1. 橡皮
    public int lastManualType = 0;   // 记录切换智能模式前的画笔类型 0. 画笔 1. 橡皮
    public int lastAutoCategory = 0;  // 记录切换画笔模式前的的智能类型
    public float manualLineWidth = 0;  // 画笔线宽

    /**
     * Stores a Category value as an int. Read it back with Category.fromValue.
     */
    public int currentAutoCategory = Category.None.getValue(); //当前识别出来的自动化类型
    public boolean hasAutoPreviewCategory = false;  //是否有在预览里应用的自动类型
    public boolean isUserClickAutoCategory = false; //点过自动类型

    /**
     * A new model starts in manual brush mode, with line width 0 and no category detected, applied
     * or clicked.
     */
    public MTIKAIReplaceModel() {
        mFilterName = "AI Replace";
        mType = MTIKFilterType.MTIKFilterTypeAIReplace;

        operationMode = OperationMode.Manual.getValue();
        manualType = ManualType.Brush.getValue();
        lastManualType = ManualType.Brush.getValue();
        lastAutoCategory = Category.None.getValue();
        manualLineWidth = 0.f;
        currentAutoCategory = Category.None.getValue();
        hasAutoPreviewCategory = false;
        isUserClickAutoCategory = false;
    }

    @Override
    public void check() {

    }

    @Override
    public boolean sameAs(MTIKFilterDataModel model) {
        // A null argument fails the instanceof test, so it returns false rather than throwing.
        if (!(model instanceof MTIKAIReplaceModel)) {
            return false;
        }
        MTIKAIReplaceModel fm = (MTIKAIReplaceModel) model;
        // Two models are equal only if the base state and all eight fields match. manualLineWidth
        // uses exact float ==, so 2.0f and 2.0001f count as different.
        return super.sameAs(model)
                && operationMode == fm.operationMode
                && manualType == fm.manualType
                && lastManualType == fm.lastManualType
                && lastAutoCategory == fm.lastAutoCategory
                && manualLineWidth == fm.manualLineWidth
                && currentAutoCategory == fm.currentAutoCategory
                && hasAutoPreviewCategory == fm.hasAutoPreviewCategory
                && isUserClickAutoCategory == fm.isUserClickAutoCategory;
    }

    @Override
    public MTIKAIReplaceModel clone() throws CloneNotSupportedException {
        // All copied fields are primitives, so the clone shares no mutable state declared in this
        // class.
        MTIKAIReplaceModel fm = (MTIKAIReplaceModel) super.clone();
        fm.operationMode = operationMode;
        fm.manualType = manualType;
        fm.lastManualType = lastManualType;
        fm.lastAutoCategory = lastAutoCategory;
        fm.manualLineWidth = manualLineWidth;
        fm.currentAutoCategory = currentAutoCategory;
        fm.hasAutoPreviewCategory = hasAutoPreviewCategory;
        fm.isUserClickAutoCategory = isUserClickAutoCategory;
        return fm;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty in every state.
        return false;
    }

    @Override
    public MTIKFilter modelToFilter() {
        check();

        MTIKAIReplaceFilter filter = new MTIKAIReplaceFilter();
        // The filter receives this model instance itself, not a clone.
        filter.setEffectParam(this);
        return filter;
    }

    @Keep
    public enum OperationMode {
        Auto(0),        //还图笔画自动化
        Manual(1),     //手动画笔

        ;

        private final int value;

        OperationMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @Keep
    public enum ManualType {
        Brush(0),     //画笔
        Eraser(1),   //橡皮
        ;

        private final int value;

        ManualType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @Keep
    public enum Category {
        None(0),
        Background(1),
        Subject(2),
        Clothes(3),
        Hair(4),
        Bag(5),
        Muscle(6),
        ;

        private final int value;

        Category(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Does a linear scan over the seven constants. An unknown value such as 9 or -1 falls back
         * to None instead of throwing.
         */
        public static Category fromValue(int value) {
            for (Category category : Category.values()) {
                if (category.getValue() == value) {
                    return category;
                }
            }
            return Category.None;
        }
    }
}
