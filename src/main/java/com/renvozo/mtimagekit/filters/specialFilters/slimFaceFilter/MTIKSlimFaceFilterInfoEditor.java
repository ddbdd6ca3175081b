/*
 * Rebuilds the slim-face filter's data from the filter's current model and the one-tap values held
 * in autoParamsList. apply first checks that the filter is a slim-face filter and gives it a
 * manager if it has none. It then keeps every manual step from the model and replaces all one-tap
 * steps with a single freshly built one. Finally it sets the V2 formula version and the formula
 * flag, and pushes the model back into the filter.
 */
package com.renvozo.mtimagekit.filters.specialFilters.slimFaceFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;
import java.util.HashMap;

public class MTIKSlimFaceFilterInfoEditor extends MTIKFilterInfoEditor {
    private static final String TAG = "MTIKSlimFaceFilterInfoEditor";
    /**
     * One-tap values to apply per face. Entries that are null or have a negative faceId are
     * skipped, so default-built params (faceId -1) never reach the filter. A later entry with the
     * same faceId replaces an earlier one.
     */
    public ArrayList<MTIKSlimFilterModel.MTIKSlimShapeParam> autoParamsList = new ArrayList<>();

    public MTIKSlimFaceFilterInfoEditor() {
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void apply(MTIKManager manager) {
        // 滤镜判空
        if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeSlimFace) {
            MTIKLog.e(TAG, "param error.");
            return;
        }
        // 管理器判空
        MTIKSlimFaceFilter slimFaceFilter = (MTIKSlimFaceFilter) mFilter;
        // The given manager is only bound when the filter has none yet. A filter that is already
        // bound keeps its own manager and also accepts a null argument.
        if (slimFaceFilter.getMTIKManager() == null) {
            if (manager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            slimFaceFilter.setManager(manager);
            slimFaceFilter.setManagerInner(manager.getManagerInner());
        }
        // If the filter yields no model, an empty one is used so the rebuild below still works.
        MTIKSlimFilterModel slimFilterModel = (MTIKSlimFilterModel)slimFaceFilter.filterToModel();
        if (slimFilterModel == null) {
            slimFilterModel = new MTIKSlimFilterModel();
        }

        // 更新非一键瘦脸数据
        String maskID = null;
        MTIKFaceResult tempFaceResult = null;
        MTIKSlimFilterModel.MTIKSlimStepAutoData tempAutoData = null;
        ArrayList<MTIKSlimFilterModel.MTIKSlimStepDataBase> newStepList = new ArrayList<>();
        if (slimFilterModel.slimOptionData != null) {
            // Non-auto steps are kept in their original order. Of the Thin_AUTO steps, only the
            // last one that is an MTIKSlimStepAutoData is remembered, and none of them is copied
            // into the new list.
            for (Object stepDataObj : slimFilterModel.slimOptionData) {
                MTIKSlimFilterModel.MTIKSlimStepDataBase stepData = (MTIKSlimFilterModel.MTIKSlimStepDataBase) stepDataObj;
                if (stepData == null) {
                    continue;
                }
                if (stepData.optType == MTIKSlimFilterDefine.OperationType.Thin_AUTO.getValue()) {
                    if (stepData instanceof MTIKSlimFilterModel.MTIKSlimStepAutoData) {
                        tempAutoData = (MTIKSlimFilterModel.MTIKSlimStepAutoData) stepData;
                        tempFaceResult = tempAutoData.faceData;
                    }
                } else {
                    newStepList.add(stepData);
                }
            }
        }

        // 整理一键瘦脸数据
        HashMap<Integer, MTIKSlimFilterModel.MTIKSlimShapeParam> faceParams = new HashMap<>();
        for (Object object : autoParamsList) {
            MTIKSlimFilterModel.MTIKSlimShapeParam param = (MTIKSlimFilterModel.MTIKSlimShapeParam) object;
            if (param == null || param.faceId < 0) {
                continue;
            }
            // Each param is copied into a new object, so later changes to autoParamsList entries
            // do not alter the stored step.
            MTIKSlimFilterModel.MTIKSlimShapeParam resultParam = new MTIKSlimFilterModel.MTIKSlimShapeParam();
            resultParam.faceId = param.faceId;
            resultParam.face = param.face;
            resultParam.leg = param.leg;
            resultParam.waist = param.waist;
            resultParam.arm = param.arm;
            resultParam.neckThin = param.neckThin;
            resultParam.onekeySlim = param.onekeySlim;
            faceParams.put(resultParam.faceId, resultParam);
        }

        // 存储一键瘦脸数据
        if (!faceParams.isEmpty()) {
            MTIKSlimFilterModel.MTIKSlimStepAutoData resultAutoData = new MTIKSlimFilterModel.MTIKSlimStepAutoData();
            // Step metadata comes from the previous auto step if there was one. Otherwise it
            // defaults to type Auto, no merge data, a 0 by 0 image and the null maskID.
            resultAutoData.stepDataType = tempAutoData != null ? tempAutoData.stepDataType : MTIKSlimFilterDefine.StepDataType.Auto.getValue();
            resultAutoData.optType = MTIKSlimFilterDefine.OperationType.Thin_AUTO.getValue();
            resultAutoData.mergeData = tempAutoData != null ? tempAutoData.mergeData : null;
            resultAutoData.imageWidth = tempAutoData != null ? tempAutoData.imageWidth : 0.0f;
            resultAutoData.imageHeight = tempAutoData != null ? tempAutoData.imageHeight : 0.0f;
            resultAutoData.maskID = tempAutoData != null ? tempAutoData.maskID : maskID;
            resultAutoData.faceData = tempFaceResult;
            resultAutoData.faceParams = faceParams;
            newStepList.add(resultAutoData);
        }

        // 将一键瘦脸数据存起来
        slimFilterModel.slimOptionData = newStepList;
        slimFaceFilter.setFormulaVersion(MTIKSlimFaceFormulaVersion.V2); // 设置瘦脸算法版本为V2
        slimFilterModel.mIsFormula = mIsFormula;
        // 通过model设置到瘦脸滤镜中
        slimFaceFilter.setFilterData(slimFilterModel);
    }
}
