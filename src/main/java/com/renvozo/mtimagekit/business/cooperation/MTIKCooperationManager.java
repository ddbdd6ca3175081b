/*
 * Declares the interface of an editing session: source image, step append and insert, undo/redo
 * history, face data, cached result images and compare display. As written, each method ignores
 * its arguments. Void methods have no effect, and queries return null or false. Callers therefore
 * have to handle null from every getter, and no completion callback is ever invoked.
 */
package com.renvozo.mtimagekit.business.cooperation;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterSetModel;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;
import com.renvozo.vldp.native_data.face_data.NativeFaceResult;

import java.util.ArrayList;
import java.util.Map;

public class MTIKCooperationManager {

    public MTIKCooperationManager() {

    }

    public void setMTIKManager(MTIKManager manager){

    }

    /**
     * Returns null, so callers must null-check before using the pool.
     */
    public MTIKProtectMaskPool getProtectMaskPool(){
        return null;
    }

    public void setNullManager(){

    }

    public void releaseSource(){

    }

    public void refreshEffect(){

    }

    /**
     * The complete callback is never invoked here, so code that continues only inside it does not
     * proceed.
     */
    public void setOriginalBitmap(Bitmap orgBitmap, MTIKComplete.completeWithBoolean complete){

    }

    public void setLoginUserID(String eid){

    }

    public void setMaxStep(int num){

    }

    public void setCacheDir(String cacheDir){

    }

    /*
     * 追加
     */
    public void append(ArrayList<MTIKFilterDataModel> modelArray, boolean isFromFormula, MTIKComplete.completeWithVoid complete){

    }

    public void insertNoClearCache(ArrayList<MTIKFilterDataModel> modelArray, MTIKComplete.completeWithVoid complete){

    }

    /**
     * undo and redo return null while canUndo and canRedo return false, so a caller that calls
     * undo() only when canUndo() is true never reaches undo().
     */
    public MTIKFilterDataModel undo(){
        return null;
    }

    public MTIKFilterDataModel redo(){
        return null;
    }

    public boolean canUndo(){
        return false;
    }

    public boolean canRedo(){
        return false;
    }

    public boolean hasDoEffect(boolean isIncludeFix){
        return false;
    }

    public boolean getShow(){
        return false;
    }

    public void setShow(boolean isShow){

    }

    /*
     * 设置原始人脸数据
     */
    public void setOriginalFaceData(MTFaceResult faceData){

    }

    /**
     * Java picks the most specific overload at compile time. An argument whose static type is
     * MTFaceResult or NativeFaceResult binds to the typed overloads, and only other static types
     * reach this Object version.
     */
    @Deprecated
    public void setOriginalFaceData(Object faceData){

    }
    public void setOriginalFaceData(NativeFaceResult faceData){

    }

    public void setOriginalFilterSetModel(MTIKFilterSetModel originalFilterSetModel){

    }

    public MTIKFilterSetModel getFilterSetModel(){
        return null;
    }

    public MTIKFilterSetModel getEffectFilterSetModel(String firstmodelID){
        return null;
    }

    public Bitmap getSrcImage(){
        return null;
    }

    /**
     * Returns null rather than an entry, so check for null before calling getKey or getValue.
     */
    public Map.Entry<String, Bitmap> currentResultImg() {
        return null;
    }

    public boolean hasCacheBitmap(String  modelID) {
        return false;
    }
    public Bitmap getModelResultImg(String modleID) {
        return null;
    }
    public String getModelResultModelID(){
        return null;
    }

    public void showCompare(boolean isDown, boolean isFromFix, MTIKComplete.completeWithVoid complete){

    }

    /**
     * These two return null, not an empty list, so iterating the result directly throws
     * NullPointerException.
     */
    public ArrayList<MTIKFilterDataModel> getClearRedoList(){
        return null;
    }

    public ArrayList<MTIKFilterDataModel> getAllStepModel(){
        return null;
    }

    boolean isShow;//标志，是否隐藏所有功能效果
}
