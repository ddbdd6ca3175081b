/*
 * Holds one image's recognition result and turns it into a JSON report string: second- and
 * third-level tag scores, an embedding vector, one pregnant-woman category and score, and one
 * entry per detected face. Callers first pass a result to a setDetectData or
 * setDetectDataByNewModel overload, which clears the score maps, records which label table
 * applies, and recomputes the coarse image class. They may then add faces with setFaceAnalyzeData
 * and a time with setDetectTime. getReportLabel then walks each third-level tag up to its second-
 * and first-level parents through VLAIRecognitionLabelUtils and assembles the report, returning an
 * empty string whenever a required part is missing or the text does not parse as JSON.
 */
package com.renvozo.mtimagekit.business.imageCore;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;
import com.renvozo.mtlab.MTAiInterface.MTImageRecognitionModule.MTImageRecognition;
import com.renvozo.mtlab.MTAiInterface.MTImageRecognitionModule.MTImageRecognitionResult;
import com.renvozo.vl.vlai.tools.VLAIRecognitionLabelUtils;
import com.renvozo.vldp.native_data.base_data.NativeFloatArrayPointer;
import com.renvozo.vldp.native_data.base_data.NativeRectf;
import com.renvozo.vldp.native_data.face_data.NativeFace;
import com.renvozo.vldp.native_data.face_data.NativeFaceArrayPointer;
import com.renvozo.vldp.native_data.face_data.NativeFaceResult;
import com.renvozo.vldp.native_data.other_data.NativeImageRecognition;
import com.renvozo.vldp.native_data.other_data.NativeImageRecognitionArrayPointer;
import com.renvozo.vldp.native_data.other_data.NativeImageRecognitionResult;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * MTIKImageRecognitionData
 *
 * 用于存储图片的信息
 */

public class MTIKImageRecognitionData {

    /**
     * Log tag for the error messages the report builders write when they give up and return an
     * empty string.
     */
    private final String TAG = "MTImageRecognitionData";

    /**
     * Coarse image classes returned by getImageClassify. Second2First maps second-level tags onto
     * them. Other means no scores were available, and Auto means no second-level score was
     * decisive.
     */
    public static class ClassifyEnum{
        public static int MT_ImageClass_Other = 0;
        public static int MT_ImageClass_Auto = 1;
        public static int MT_ImageClass_Food = 2;
        public static int MT_ImageClass_Static_Thing = 3;
        public static int MT_ImageClass_Scenery = 4; // 风景
        public static int MT_ImageClass_Arch = 5; // 建筑
        public static int MT_ImageClass_Figure = 6; // 人像
        public static int MT_ImageClass_Animal = 7;
        public static int MT_ImageClass_Plant = 8;
        public static int MT_ImageClass_Place = 9;
    }

    /**
     * Top node of a report entry. It is filled only by the report builders, since the private
     * constructor limits creation to this class.
     */
    public static class BeanFirst {
        public float score = 0;
        public int id = -1;
        public String name = "";

        private BeanFirst(){}
    }

    /**
     * Middle node of a report entry; parent points to the first-level node derived from this tag.
     */
    public static class BeanSecond {
        public float score = 0;
        public int id = -1;
        public String name = "";
        public BeanFirst parent;

        private BeanSecond(){}
    }

    /**
     * Leaf node of a report entry, one per surviving third-level tag. Its parent chain runs third
     * to second to first, and the report builders print it nested in that order.
     */
    public static class BeanThird {
        public float score = 0;
        public int id = -1;
        public String name = "";
        public BeanSecond parent;

        private BeanThird(){}

        public int getId(){
            return id;
        }
        public String getName(){
            return name;
        }
        public float getScore(){
            return score;
        }

        public void setId(int id){
            this.id = id;
        }
        public void setName(String name){
            this.name = name;
        }
        public void setScore(float score){
            this.score = score;
        }
    }

    /**
     * Recomputed only at the end of each setDetectData variant, from the score maps just filled;
     * it stays Other until the first such call.
     */
    private int mClassifyEnum = ClassifyEnum.MT_ImageClass_Other;
    /**
     * Cleared each time getImageClassifyMax runs past its empty-map check.
     */
    public String mImageClassify = ""; // 图片类型
    /**
     * Replaced only when an incoming embedding has at least 128 values. No setter clears it, so a
     * shorter or missing embedding leaves the previous image's vector in place.
     */
    private float []mEmbedding = null; // embeding值

    /**
     * Reset to -1 and 0 by every setDetectData variant, then taken from the first pregnant-woman
     * entry only, if one exists.
     */
    private int mPregnantWomanCategory = -1; // 是否是孕妇, -1表示未知
    private float mPregnantWomanScore = 0.0f; // 是孕妇的概率

    /**
     * Tag-to-score maps, cleared by every setDetectData variant. The old-model setters keep only
     * tags within 0..SECOND_MAX or 0..THIRD_MAX, while the new-model setters drop only negative
     * tags. A repeated tag keeps the score of its last occurrence.
     */
    private final Map<Integer, Float> m_thirdMap = new HashMap<Integer, Float>();
    private final Map<Integer, Float> m_secondMap = new HashMap<Integer, Float>();

    /**
     * Name tables for levels 0, 1 and 2, built once in the constructor from the old-model label
     * lookup. GetLabelByMap compares against them.
     */
    private final Map<Integer, String> m_firstLabelMap = new HashMap<Integer, String>();
    private final Map<Integer, String> m_secondLabelMap = new HashMap<Integer, String>();
    private final Map<Integer, String> m_thirdLabelMap = new HashMap<Integer, String>();

    /**
     * Null means no face section; setFaceAnalyzeData replaces it wholesale.
     */
    private List<FaceReportInfo> mFaceReportList = null;

    /**
     * Inclusive upper tag bounds, because the constructor loops use <=. For example, FIRST_MAX 8
     * gives 9 first-level names, 44 gives 45 second-level names, and 270 gives 271 third-level
     * names.
     */
    private final int FIRST_MAX = 8;
    private final int SECOND_MAX = 44;
    private final int THIRD_MAX = 270;

    /**
     * Set by whichever setDetectData variant ran last. It selects both the report builder and the
     * label lookup that getReportLabel uses.
     */
    private boolean isNewModel = false;

    /**
     * Written only into the new-model report; the old-model report leaves it out.
     */
    public long detectTime = 0;


    /**
     * Fills the three name tables by calling the old-model GetLabel for every index from 0 to each
     * level's maximum. These values become the reference that GetLabelByMap later checks against.
     */
    public MTIKImageRecognitionData() {
        int i = 0;
        mClassifyEnum = ClassifyEnum.MT_ImageClass_Other;

        for(i = 0; i <= FIRST_MAX; i++){
            String name = MTIKImageRecognitionData.GetLabel(i, 0, true);
            m_firstLabelMap.put(i, name);
        }

        for(i = 0; i <= SECOND_MAX; i++){
            String name = MTIKImageRecognitionData.GetLabel(i, 1, true);
            m_secondLabelMap.put(i, name);
        }

        for(i = 0; i <= THIRD_MAX; i++){
            String name = MTIKImageRecognitionData.GetLabel(i, 2, true);
            m_thirdLabelMap.put(i, name);
        }
    }

    /**
     * Returns the live map rather than a copy. Changing an entry makes GetLabelByMap return an
     * empty string for that index, because the cached name must still equal a fresh lookup.
     */
    public Map<Integer, String> getFirstLabelMap(){
        return m_firstLabelMap;
    }
    public Map<Integer, String> getSecondLabelMap(){
        return m_secondLabelMap;
    }
    public Map<Integer, String> getThirdLabelMap(){
        return m_thirdLabelMap;
    }

    /**
     * Levels here count from 1: 2 selects second-level scores, and every other value, including 1,
     * 0 or negatives, selects the third-level map.
     */
    public Map<Integer, Float> getDectMap(int level){
        if(level == 2){ // 二级标签
            return m_secondMap;
        }else{ // 三级标签
            return m_thirdMap;
        }
    }

    /**
     * Also counts levels from 1, unlike GetLabelByMap, which uses 0, 1 and 2. Any value other than
     * 1 or 2 falls through to the third-level names.
     */
    public Map<Integer, String> getDectLabelMap(int level){
        if(level == 1){ // 一级标签
            return m_firstLabelMap;
        }else if(level == 2){ // 二级标签
            return m_secondLabelMap;
        }else{ // 三级标签
            return m_thirdLabelMap;
        }
    }

    public Map<Integer, Float> getSecondMap(){
        return m_secondMap;
    }
    public Map<Integer, Float> getThirdMap(){
        return m_thirdMap;
    }

    /**
     * Null or empty content is rejected before parsing. Any other text counts as JSON when Gson's
     * parser accepts it without throwing JsonParseException.
     */
    public boolean isJson(String content) {
        if (TextUtils.isEmpty(content))
            return false;
        try {
            JsonParser jsonParser = new JsonParser();
            jsonParser.parse(content);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    // 用于外部接口获取图片分类枚举号
    public final int getImageClassify(){
        // Holds the value computed by the most recent setDetectData call, or Other before any
        // call.
        return mClassifyEnum;
    }

    /**
     * Picks the builder matching the setter that ran last. Both return an empty string when a
     * score map is empty or a required section cannot be built.
     */
    public final String getReportLabel(){
        if(isNewModel){
            return getNewReportLabel();
        }else {
            return getOldReportLabel();
        }
    }

    /**
     * Maps a second-level tag to a coarse class. Unlisted tags, such as negatives or anything
     * above 46, fall back to Auto. For example, 12 gives Food, 22 gives Plant and 36 gives Figure.
     * The new-model setters store tags without an upper bound, and they go through this same
     * table.
     */
    public int Second2First(int index){
        int resType = ClassifyEnum.MT_ImageClass_Auto;
        switch (index){
            case 0:
            case 1:
                resType = ClassifyEnum.MT_ImageClass_Scenery;
                break;
            case 2:
                resType = ClassifyEnum.MT_ImageClass_Arch;
                break;
            case 3:
                resType = ClassifyEnum.MT_ImageClass_Place;
                break;
            case 4:
                resType = ClassifyEnum.MT_ImageClass_Place;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                resType = ClassifyEnum.MT_ImageClass_Figure;
                break;
            case 10:
                resType = ClassifyEnum.MT_ImageClass_Figure;
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                resType = ClassifyEnum.MT_ImageClass_Food;
                break;
            case 20:
            case 21:
            case 22:
            case 23:
                resType = ClassifyEnum.MT_ImageClass_Plant;
                break;
            case 24:
            case 25:
            case 26:
                resType = ClassifyEnum.MT_ImageClass_Animal;
                break;
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                resType = ClassifyEnum.MT_ImageClass_Static_Thing;
                break;
            case 35:
                resType = ClassifyEnum.MT_ImageClass_Figure;
                break;
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                resType = ClassifyEnum.MT_ImageClass_Figure;
                break;
            case 41:
            case 42:
            case 43:
            case 44:
                resType = ClassifyEnum.MT_ImageClass_Static_Thing;
                break;
            case 45:
                resType = ClassifyEnum.MT_ImageClass_Scenery;
                break;
            case 46:
                resType = ClassifyEnum.MT_ImageClass_Place;
                break;
        }

        return resType;
    }

    /**
     * Returns Other when either map is empty, even if the other map has scores. Otherwise it scans
     * second-level scores in HashMap key order and keeps the highest. A Figure tag scoring at
     * least 0.5 ends the scan as soon as it is reached, so any such tag makes the result Figure.
     * For example, tag 12 at 0.9 and tag 6 at 0.6 give Figure whichever is visited first.
     */
    private int getImageClassifyMax(){
        float imageMax = 0.0f;
        int maxIndex = -1;
        if(m_secondMap.isEmpty() || m_thirdMap.isEmpty()){
            return ClassifyEnum.MT_ImageClass_Other;
        }
        // Cleared only after the empty-map check, so an Other result from empty maps leaves the
        // previous value in place.
        mImageClassify = "";

        Iterator<Integer> iter = m_secondMap.keySet().iterator();
        while (iter.hasNext()) {
            int ntag = iter.next();
            if(m_secondMap.get(ntag) > imageMax){
                imageMax = m_secondMap.get(ntag);
                maxIndex = ntag;
            }
            if(Second2First(ntag) == ClassifyEnum.MT_ImageClass_Figure){
                // 有人像
                if(m_secondMap.get(ntag) >= 0.5f){
                    imageMax = m_secondMap.get(ntag);
                    maxIndex = ntag;
                    break;
                }
            }
        }

        // The threshold is strict: a best score of exactly 0.2, or 0.15, yields Auto. A best of
        // 0.3 on tag 20 yields Plant through Second2First.
        if(maxIndex == -1 || imageMax <= 0.2f){ // 没找到阈值大于0.2的type识别
            return ClassifyEnum.MT_ImageClass_Auto;
        }else{
            return Second2First(maxIndex);
        }
    }

    /**
     * The result always begins with the pregnantWoman key, so the emptiness checks on it in the
     * report builders never trigger. The category and score text is added only when a category of
     * 0 or more was recorded.
     */
    private String PregnantWomanToString(){
        DecimalFormat decimalFormat= (DecimalFormat) NumberFormat.getInstance(Locale.CHINA);//初始化df
        decimalFormat.applyPattern("");
        String pregInfo = "";
        if(mPregnantWomanCategory >= 0){
            pregInfo = String.format(Locale.US, "%s", ""+mPregnantWomanCategory)
                    + ", \"score\":" + decimalFormat.format(mPregnantWomanScore)
                    + "}";
            return "\"pregnantWoman\":" + pregInfo;
        }else{
            return "\"pregnantWoman\":" + pregInfo;
        }
    }

    /**
     * Per-face values copied from a face result. race is stored one higher than the detector's
     * index, so 0 marks a missing race. isFemale is false both for male and for a missing gender.
     */
    public static class FaceReportInfo{
        int id = 0;
        boolean isFemale = false; // false男, true女
        int race = 0; // 人种
        int age = 0; // 年龄
        float rectX = 0.0f;
        float rectY = 0.0f;
        float rectWidth = 0.0f;
        float rectHeight = 0.0f;

        private FaceReportInfo(){}
    }

    /**
     * Returns an empty string when there is no face list, which makes the report builders omit the
     * face section. Otherwise it builds two parallel arrays: face_info with numeric codes, where
     * female is "0" and male is "1", and gender_info with the words female or male. id, race and
     * age go through the "#" pattern, so they print as whole numbers. Rect values use %f with
     * Locale.US, so 12.5 prints as 12.500000.
     */
    private String FaceResultToString(){
        if(mFaceReportList == null || mFaceReportList.isEmpty()){
            return "";
        }
        DecimalFormat decimalFormat= (DecimalFormat) NumberFormat.getInstance(Locale.CHINA);//初始化df
        decimalFormat.applyPattern("#");
        String faceInfo = "";
        String genderInfo = "";
        for(int i = 0; i < mFaceReportList.size(); i++){
            FaceReportInfo tempInfo = mFaceReportList.get(i);
            faceInfo += String.format(Locale.US,
                    "{" +
                            "\"face_id\":%s,\"gender\":%s," +
                            "\"race\":%s," +
                            "\"age\":%s," +
                            "\"rect\":{\"x\":%f,\"y\":%f,\"width\":%f,\"height\":%f}" +
                            "}",
                    decimalFormat.format(tempInfo.id),
                    tempInfo.isFemale ? "0" : "1",
                    decimalFormat.format(tempInfo.race),
                    decimalFormat.format(tempInfo.age),
                    tempInfo.rectX, tempInfo.rectY, tempInfo.rectWidth, tempInfo.rectHeight);
            // 合并另外一个性别的数组
            genderInfo += "{\"face_id\":" + decimalFormat.format(tempInfo.id)
                    + ",\"gender\":\"" + (tempInfo.isFemale ? "female" : "male") + "\"}";
            if(i < mFaceReportList.size() - 1){
                faceInfo += "";
                genderInfo += "";
            }
        }

        if(faceInfo.isEmpty()){
            return "";
        }

        // Produces bare key-value pairs without enclosing braces, ready to be spliced into the
        // report object between commas.
        return "\"face_info\":[" + faceInfo + "]," + "\"gender_info\":[" + genderInfo + "]";
    }

    /**
     * Returns a cached name only when it still equals a fresh GetLabel lookup. An index missing
     * from the table, such as third-level 300 or any negative, a level outside 0..2, or a cached
     * name changed through the map getters all give an empty string.
     */
    public String GetLabelByMap(int index, int level){
        String defaultVal = "";
        int nowLabel = 0;
        if(level == 0){ // 第一级
            if(m_firstLabelMap.containsKey(index)){
                nowLabel = index;
                defaultVal =  MTIKImageRecognitionData.GetLabel(nowLabel, 0, true);
                if(TextUtils.equals(m_firstLabelMap.get(nowLabel), defaultVal)) {
                    defaultVal = m_firstLabelMap.get(nowLabel);
                }else{
                    defaultVal = "";
                }
            }
        }else if(level == 1){
            if(m_secondLabelMap.containsKey(index)){
                nowLabel = index;
                defaultVal = MTIKImageRecognitionData.GetLabel(nowLabel, 1, true);
                if(TextUtils.equals(m_secondLabelMap.get(nowLabel), defaultVal)){
                    defaultVal = m_secondLabelMap.get(nowLabel);
                }else{
                    defaultVal = "";
                }
            }
        }else if(level == 2){
            if(m_thirdLabelMap.containsKey(index)){
                nowLabel = index;
                    defaultVal = MTIKImageRecognitionData.GetLabel(nowLabel, 2, true);
                    if(TextUtils.equals(m_thirdLabelMap.get(nowLabel), defaultVal)) {
                        defaultVal = m_thirdLabelMap.get(nowLabel);
                    }else{
                        defaultVal = "";
                    }
            }
        }

        return defaultVal;
    }

    /**
     * The new-model path has no cached table. It forwards straight to the feature-extractor label
     * lookup, so any index reaches the library, and a level outside 0..2 gives an empty string.
     */
    public String GetLabelByMapByNewModel(int index, int level){
        if(level == 0){ // 第一级
            return MTIKImageRecognitionData.GetLabelByNewModel(index, 0, true);
        }else if(level == 1){
            return MTIKImageRecognitionData.GetLabelByNewModel(index, 1, true);
        }else if(level == 2){
            return MTIKImageRecognitionData.GetLabelByNewModel(index, 2, true);
        }else{
            return  "";
        }
    }

    /**
     * Old-model label lookup; the constructor uses it to fill the name tables.
     */
    static public String GetLabel(int index, int cateId, boolean isTwoAndThree){
        return VLAIRecognitionLabelUtils.getLabel(index, cateId, isTwoAndThree);
    }

    /**
     * Label lookup for the feature-extractor model; it is used only by the new-model report path.
     */
    static public String GetLabelByNewModel(int index, int cateId, boolean isTwoAndThree){
        return VLAIRecognitionLabelUtils.getLabelForFeatureExtractor(index, cateId, isTwoAndThree);
    }

    /**
     * Formats the stored embedding as a bare key and array fragment. Values at or below 1e-7,
     * negatives included, take the other branch instead of going through decimalFormat. A null
     * embedding yields an empty string, which makes both report builders fail as a whole.
     */
    private String EmbeddingToString(){
        DecimalFormat decimalFormat= (DecimalFormat) NumberFormat.getInstance(Locale.CHINA);//初始化df
        decimalFormat.applyPattern("");
        String embedding = "";
        double thresh = 1e-7;
        if(mEmbedding != null){
            for(int i = 0; i < mEmbedding.length; i++){
                if(mEmbedding[i] <= thresh){
                    embedding += "";
                }else{
                    embedding += decimalFormat.format(mEmbedding[i]);
                }
                if(i != mEmbedding.length-1){
                    embedding += "";
                }
            }
        }

        if(embedding.isEmpty()){
            return "";
        }

        return "\"embeding\":[" + embedding + "]";
    }

    /**
     * Old-model intake from a Java result object. Both level arrays must be non-null for any
     * scores to be stored. Otherwise both maps stay empty, the class becomes Other and reports
     * come back empty. The pregnant-woman fields and the embedding are read independently of that
     * condition.
     */
    public void setDetectData(MTImageRecognitionResult imageRecogntionData){
        isNewModel = false;
        m_secondMap.clear();
        m_thirdMap.clear();
        MTImageRecognition[] category2 = null;
        MTImageRecognition[] category3 = null;
        mPregnantWomanCategory = -1;
        mPregnantWomanScore = 0.0f;
        if(imageRecogntionData != null){
            category2 = imageRecogntionData.secondLevelRecognitions;
            category3 = imageRecogntionData.thirdLevelRecognitions;
            if(imageRecogntionData.pregnantWoman != null && imageRecogntionData.pregnantWoman.length >= 1){
                mPregnantWomanCategory = imageRecogntionData.pregnantWoman[0].category;
                mPregnantWomanScore = imageRecogntionData.pregnantWoman[0].score;
            }
        }

        // 写第二级和第三级
        if(category2 != null && category3 != null){
            int tag = 0;
            for (MTImageRecognition mtImageRecognition : category2) {
                tag = mtImageRecognition.category;
                float value = mtImageRecognition.score;
                // Out-of-range tags are skipped. For example, 45 is dropped here because
                // SECOND_MAX is 44, though Second2First lists it.
                if(tag < 0 || tag > SECOND_MAX){ // 越界
                    continue;
                }
                m_secondMap.put(tag, value);
            }
            for (MTImageRecognition mtImageRecognition : category3) {
                tag = mtImageRecognition.category;
                float value = mtImageRecognition.score;
                if(tag < 0 || tag > THIRD_MAX){ // 越界
                    continue;
                }
                // In the old-model paths, tag 156 is always excluded from the third-level map, so
                // it can never appear in a report.
                if(tag == 156) { // 丢弃该标签
                    continue;
                }
                m_thirdMap.put(tag, value);
            }
        }
        // Requires at least 128 values; a shorter embedding leaves the previous image's vector in
        // mEmbedding.
        if(imageRecogntionData != null && imageRecogntionData.embeding != null && imageRecogntionData.embeding.length >= 128){
            mEmbedding = imageRecogntionData.embeding;
        }

        // Must run after both maps are filled, because the classification reads only those maps.
        mClassifyEnum = getImageClassifyMax(); // 计算当前的图像分类
    }

    /**
     * Same flow as the old-model intake, but tags are kept with no upper bound and tag 156 is not
     * dropped. It also switches reporting to the feature-extractor label lookups.
     */
    public void setDetectDataByNewModel(MTImageRecognitionResult imageRecogntionData){
        isNewModel = true;
        m_secondMap.clear();
        m_thirdMap.clear();
        mPregnantWomanCategory = -1;
        mPregnantWomanScore = 0.0f;
        MTImageRecognition[] category2 = null;
        MTImageRecognition[] category3 = null;
        if(imageRecogntionData != null){
            category2 = imageRecogntionData.secondLevelRecognitions;
            category3 = imageRecogntionData.thirdLevelRecognitions;
            if(imageRecogntionData.pregnantWoman != null && imageRecogntionData.pregnantWoman.length >= 1){
                mPregnantWomanCategory = imageRecogntionData.pregnantWoman[0].category;
                mPregnantWomanScore = imageRecogntionData.pregnantWoman[0].score;
            }
        }

        // 写第二级和第三级, 新模型只丢弃负数标签
        if(category2 != null && category3 != null){
            for (MTImageRecognition mtImageRecognition : category2) {
                int tag = mtImageRecognition.category;
                if(tag < 0){
                    continue;
                }
                m_secondMap.put(tag, mtImageRecognition.score);
            }
            for (MTImageRecognition mtImageRecognition : category3) {
                int tag = mtImageRecognition.category;
                if(tag < 0){
                    continue;
                }
                m_thirdMap.put(tag, mtImageRecognition.score);
            }
        }
        if(imageRecogntionData != null && imageRecogntionData.embeding != null && imageRecogntionData.embeding.length >= 128){
            mEmbedding = imageRecogntionData.embeding;
        }

        mClassifyEnum = getImageClassifyMax(); // 计算当前的图像分类
    }

    /**
     * Only the new-model report includes this value, so it should be set before calling
     * getReportLabel.
     */
    public void setDetectTime(long time){
        this.detectTime = time;
    }

    /**
     * Native old-model intake. A null result still recomputes the class over the now-empty maps,
     * giving Other. Unlike the Java-object overload, each level is read independently, so one
     * missing level does not discard the other. Null entries are skipped.
     */
    public void setDetectData(NativeImageRecognitionResult nativeImageRecognitionResult){
        isNewModel = false;
        m_secondMap.clear();
        m_thirdMap.clear();
        mPregnantWomanCategory = -1;
        mPregnantWomanScore = 0.0f;

        if(nativeImageRecognitionResult == null){
            mClassifyEnum = getImageClassifyMax(); // 计算当前的图像分类
            return;
        }

        NativeImageRecognitionArrayPointer secondRecognition = nativeImageRecognitionResult.getSecondLevelRecognitions();
        NativeImageRecognitionArrayPointer thirdRecognition = nativeImageRecognitionResult.getThirdLevelRecognitions();
        if(secondRecognition != null && !secondRecognition.isEmpty()){
            for (int i = 0; i < secondRecognition.getArraySize(); i++) {
                NativeImageRecognition nativeImageRecognition = secondRecognition.getRefAt(i);
                if(nativeImageRecognition == null) {
                    continue;
                }

                int tag = nativeImageRecognition.getCategory();
                // Same bounds as the Java-object path: only 0..44 survive at the second level.
                if (tag < 0 || tag > SECOND_MAX) { // 越界
                    continue;
                }
                m_secondMap.put(tag, nativeImageRecognition.getScore());
            }
        }
        if(thirdRecognition != null && !thirdRecognition.isEmpty()) {
            for (int i = 0; i < thirdRecognition.getArraySize(); i++) {
                NativeImageRecognition nativeImageRecognition = thirdRecognition.getRefAt(i);
                if(nativeImageRecognition == null) {
                    continue;
                }

                int tag = nativeImageRecognition.getCategory();
                if (tag < 0 || tag > THIRD_MAX) { // 越界
                    continue;
                }

                // Excluded here as in the Java-object old-model path.
                if (tag == 156) { // 丢弃该标签
                    continue;
                }
                m_thirdMap.put(tag, nativeImageRecognition.getScore());
            }
        }
        // Only the first pregnant-woman entry is used; a null first entry leaves the fields at -1
        // and 0.
        NativeImageRecognitionArrayPointer pregnantWomanRecognition = nativeImageRecognitionResult.getPregnantWoman();
        if(pregnantWomanRecognition != null && !pregnantWomanRecognition.isEmpty()) {
            NativeImageRecognition nativeImageRecognition = pregnantWomanRecognition.getRefAt(0);
            if(nativeImageRecognition != null) {
                mPregnantWomanCategory = nativeImageRecognition.getCategory();
                mPregnantWomanScore = nativeImageRecognition.getScore();
            }
        }
        NativeFloatArrayPointer embeddingAry = nativeImageRecognitionResult.getEmbeding();
        if(embeddingAry != null && !embeddingAry.isEmpty()){
            // The same 128-value minimum applies; a shorter native array leaves mEmbedding
            // unchanged.
            if(embeddingAry.getArraySize() >= 128) {
                mEmbedding = embeddingAry.load(null);
            }
        }

        mClassifyEnum = getImageClassifyMax(); // 计算当前的图像分类

    }

    /**
     * Native counterpart of the new-model intake: it reads each level independently and drops only
     * negative tags or null entries.
     */
    public void setDetectDataByNewModel(NativeImageRecognitionResult nativeImageRecognitionResult){
        isNewModel = true;
        m_secondMap.clear();
        m_thirdMap.clear();
        mPregnantWomanCategory = -1;
        mPregnantWomanScore = 0.0f;

        if(nativeImageRecognitionResult == null){
            mClassifyEnum = getImageClassifyMax(); // 计算当前的图像分类
            return;
        }

        NativeImageRecognitionArrayPointer secondRecognition = nativeImageRecognitionResult.getSecondLevelRecognitions();
        NativeImageRecognitionArrayPointer thirdRecognition = nativeImageRecognitionResult.getThirdLevelRecognitions();
        if(secondRecognition != null && !secondRecognition.isEmpty()){
            for (int i = 0; i < secondRecognition.getArraySize(); i++) {
                NativeImageRecognition nativeImageRecognition = secondRecognition.getRefAt(i);
                if(nativeImageRecognition == null) {
                    continue;
                }

                int tag = nativeImageRecognition.getCategory();
                if (tag < 0) {
                    continue;
                }
                m_secondMap.put(tag, nativeImageRecognition.getScore());
            }
        }
        if(thirdRecognition != null && !thirdRecognition.isEmpty()) {
            for (int i = 0; i < thirdRecognition.getArraySize(); i++) {
                NativeImageRecognition nativeImageRecognition = thirdRecognition.getRefAt(i);
                if(nativeImageRecognition == null) {
                    continue;
                }

                int tag = nativeImageRecognition.getCategory();
                if (tag < 0) {
                    continue;
                }
                m_thirdMap.put(tag, nativeImageRecognition.getScore());
            }
        }
        NativeImageRecognitionArrayPointer pregnantWomanRecognition = nativeImageRecognitionResult.getPregnantWoman();
        if(pregnantWomanRecognition != null && !pregnantWomanRecognition.isEmpty()) {
            NativeImageRecognition nativeImageRecognition = pregnantWomanRecognition.getRefAt(0);
            if(nativeImageRecognition != null) {
                mPregnantWomanCategory = nativeImageRecognition.getCategory();
                mPregnantWomanScore = nativeImageRecognition.getScore();
            }
        }
        NativeFloatArrayPointer embeddingAry = nativeImageRecognitionResult.getEmbeding();
        if(embeddingAry != null && !embeddingAry.isEmpty()){
            if(embeddingAry.getArraySize() >= 128) {
                mEmbedding = embeddingAry.load(null);
            }
        }

        mClassifyEnum = getImageClassifyMax(); // 计算当前的图像分类
    }

    /**
     * Replaces the whole face list. A null result, a null face array or an empty face array sets
     * it to null, which removes the face section from the report. Null faces are skipped. Gender
     * index 0 counts as female. race is stored one higher than the detector's top index, so index
     * 2 is stored as 3.
     */
    public void setFaceAnalyzeData(MTFaceResult facePoints){
        if(facePoints == null || facePoints.faces == null || facePoints.faces.length == 0){
            mFaceReportList = null;
            return;
        }

        mFaceReportList = new ArrayList<>();
        for(int i = 0; i < facePoints.faces.length; i++){
            MTFace facePoint = facePoints.faces[i];
            if(facePoint == null){
                continue;
            }

            FaceReportInfo tempFaceInfo = new FaceReportInfo();
            tempFaceInfo.id = facePoint.ID; // 人脸ID
            // A missing gender also leaves isFemale false, which the report then prints as male.
            tempFaceInfo.isFemale = facePoint.gender != null && facePoint.gender.top == 0; // 0-女,1-男
            if(facePoint.race != null){
                tempFaceInfo.race = facePoint.race.top + 1; // 人种
            }
            if(facePoint.age != null){
                tempFaceInfo.age = facePoint.age.value; // 年龄
            }
            if(facePoint.faceBounds != null){
                tempFaceInfo.rectX = facePoint.faceBounds.left; // 人脸框左上角x坐标
                tempFaceInfo.rectY = facePoint.faceBounds.top; // 人脸框左上角y坐标
                tempFaceInfo.rectWidth = facePoint.faceBounds.width(); // 人脸框宽
                tempFaceInfo.rectHeight = facePoint.faceBounds.height(); // 人脸框高
            }

            mFaceReportList.add(tempFaceInfo);
        }
    }

    /**
     * Native counterpart. The id prefers the original id when one is present, and missing race or
     * age stay 0. If every entry is null, the list is empty but non-null, and FaceResultToString
     * still returns an empty string for it.
     */
    public void setFaceAnalyzeData(NativeFaceResult facePoints){
        if(facePoints == null){
            mFaceReportList = null;
            return;
        }

        NativeFaceArrayPointer faceArrayPoint = facePoints.getFaces();
        if(faceArrayPoint == null || faceArrayPoint.getArraySize() <= 0){
            mFaceReportList = null;
            return;
        }

        mFaceReportList = new ArrayList<>();
        for(int i = 0; i < faceArrayPoint.getArraySize(); i++){
            NativeFace facePoint = faceArrayPoint.getRefAt(i);
            if(facePoint == null){
                continue;
            }

            FaceReportInfo tempFaceInfo = new FaceReportInfo();
            // Falls back to getId when the face has no original id.
            tempFaceInfo.id = facePoint.getHasOrgID() ? facePoint.getOrgID() : facePoint.getId(); // 人脸ID
            tempFaceInfo.isFemale = facePoint.getHasGender() && facePoint.getGender() == 0; // 0-女,1-男
            tempFaceInfo.race = facePoint.getHasRace() ? facePoint.getRace() + 1 : 0; // 人种
            tempFaceInfo.age = facePoint.getHasAge() ? facePoint.getAge() : 0; // 年龄
            if(facePoint.getHasFaceRect()){
                NativeRectf rect = facePoint.getFaceRect();
                if(rect != null) {
                    tempFaceInfo.rectX = rect.getX(); // 人脸框左上角x坐标
                    tempFaceInfo.rectY = rect.getY(); // 人脸框左上角y坐标
                    tempFaceInfo.rectWidth = rect.getWidth(); // 人脸框宽
                    tempFaceInfo.rectHeight = rect.getHeight(); // 人脸框高
                }
            }

            mFaceReportList.add(tempFaceInfo);
        }
    }
    /** 数据上报 **/
    private final String getNewReportLabel(){

        // Report builder for the feature-extractor labels. Both score maps must be non-empty, or
        // an empty string is returned before any work.
        if(m_secondMap.isEmpty() || m_thirdMap.isEmpty()){
            return "";
        }

        String resultStr = "";
        List<BeanThird> thirdList = new ArrayList<>();
        // Best second-level score per first-level tag. For example, if second-level tags 3 at 0.4
        // and 4 at 0.7 share one first-level parent, that parent gets 0.7.
        Map<Integer, Float> firstMap = new HashMap<>();
        Iterator<Integer> iter = m_secondMap.keySet().iterator();

        while(iter.hasNext()){
            int ntag = iter.next();
            float sorce = m_secondMap.get(ntag);
            int newTag = VLAIRecognitionLabelUtils.getFirstLevelFromSecondLevelForFeatureExtractor(ntag);
            // Seeding with 0 means a first-level score is never below 0, even when every child
            // score is negative.
            if(!firstMap.containsKey(newTag)){
                firstMap.put(newTag, 0.0f);
            }
            if(sorce > firstMap.get(newTag)) {
                firstMap.put(newTag, m_secondMap.get(ntag));
            }
        }

        iter = m_thirdMap.keySet().iterator();

        // Each third-level tag becomes an entry only if it has a name, its second-level parent was
        // detected, and that parent has a name.
        while(iter.hasNext()){
            int ntag = iter.next();

            BeanThird newThird = new BeanThird();
            newThird.id = ntag;
            newThird.score = m_thirdMap.get(ntag);
            newThird.name = GetLabelByMapByNewModel(ntag, 2);

            // 计算三级标签的二级和一级标签
            int secondTag = VLAIRecognitionLabelUtils.getSecondLevelFromThirdLevelForFeatureExtractor(ntag);
            // The parent must be present in m_secondMap, both to supply its score and so the
            // firstMap lookup below finds its first-level tag.
            if(!m_secondMap.containsKey(secondTag) || (newThird.name == null || newThird.name.equals(""))){ // 如果第二级的标签未收集到, 抛弃
                continue;
            }
            newThird.parent = new BeanSecond();
            newThird.parent.id = secondTag;
            newThird.parent.score = m_secondMap.get(secondTag);
            newThird.parent.name = GetLabelByMapByNewModel(secondTag, 1);
            if(newThird.parent.name == null || newThird.parent.name == ""){
                continue;
            }

            // firstMap was built by applying this same mapping to every key of m_secondMap, and
            // secondTag is one of those keys. So the lookup below always finds a value.
            int firstTag = VLAIRecognitionLabelUtils.getFirstLevelFromSecondLevelForFeatureExtractor(secondTag);
            newThird.parent.parent = new BeanFirst();
            newThird.parent.parent.id = firstTag;
            newThird.parent.parent.score = firstMap.get(firstTag);
            newThird.parent.parent.name = GetLabelByMapByNewModel(firstTag, 0);

            thirdList.add(newThird);
        }

        // Returns an empty string when no third-level tag survived the parent and name checks.
        if(thirdList.isEmpty()){
            return resultStr;
        }

        // decimalFormat formats scores, while iDecimalFormat's "#" pattern prints ids as plain
        // whole numbers.
        DecimalFormat decimalFormat= (DecimalFormat) NumberFormat.getInstance(Locale.CHINA);//初始化df
        decimalFormat.applyPattern("");
        DecimalFormat iDecimalFormat= (DecimalFormat) NumberFormat.getInstance(Locale.CHINA);//初始化df
        iDecimalFormat.applyPattern("#");
        String typeList = "";
        for(int i = 0; i < thirdList.size(); i++){
            BeanThird tempThird = thirdList.get(i);
            if(tempThird == null || tempThird.parent == null || tempThird.parent.parent == null){
                continue;
            }
            String index = iDecimalFormat.format(tempThird.id);
            String name = tempThird.name;
            String score = decimalFormat.format(tempThird.score);
            String parentIndex = iDecimalFormat.format(tempThird.parent.id);
            String parentName = tempThird.parent.name;
            String parentScore = decimalFormat.format(tempThird.parent.score);
            String parentparentIndex = iDecimalFormat.format(tempThird.parent.parent.id);
            String parentparentName = tempThird.parent.parent.name;
            String parentparentScore = decimalFormat.format(tempThird.parent.parent.score);
            // Each entry nests the third level inside its second-level parent, which sits inside
            // its first-level parent. Every node carries id, name and score. Names are inserted
            // as-is, and the isJson checks below reject any result that does not parse.
            typeList += ""
                    + index + ",\"name\":\"" + name + "\",\"score\":" + score
                    + ",\"parent\":{\"id\":" + parentIndex + ",\"name\":\"" + parentName + "\",\"score\":" + parentScore
                    + ",\"parent\":{\"id\":" + parentparentIndex + ",\"name\":\"" + parentparentName + "\",\"score\":" + parentparentScore
                    + "}}}";
            if(i != thirdList.size() - 1){
                typeList += "";
            }
        }

        if(typeList.isEmpty()){
            Log.e(TAG, "embedding is null");
            return resultStr;
        }
        resultStr = "["  + typeList + "]";
        // Validates the recognition array on its own before it is wrapped into the larger object,
        // so a bad entry is logged by itself.
        if(!isJson(resultStr)){
            Log.e(TAG, resultStr);
            return "";
        }
        resultStr = "\"recognition\":" + resultStr;

        // The report cannot be built without an embedding; an empty fragment aborts it.
        String embeddingStr = EmbeddingToString();
        if(embeddingStr.isEmpty()){
            Log.e(TAG, "embedding is null");
            return "";
        }

        String pregnantStr = PregnantWomanToString();
        if(pregnantStr.isEmpty()){
            Log.e(TAG, "pregnant is null");
            return "";
        }

        // Uses Locale.US and %d, so the long prints as plain digits.
        String detectTimeStr = String.format(Locale.US, "\"detectTime\":%d", detectTime);

        // The face section is optional: without faces, the object lists recognition, embedding,
        // pregnantWoman and detectTime only.
        String faceStr = FaceResultToString();
        if(faceStr.isEmpty()) { // 无人脸部分
            resultStr = "{" + resultStr + ", " + embeddingStr + ", " + pregnantStr + ", " + detectTimeStr + "}";
        }else{
            resultStr = "{" + resultStr + ", " + embeddingStr + ", " + pregnantStr + ", " + faceStr + ", " + detectTimeStr + "}";
        }

        // Final check on the assembled object. On failure the raw text is logged and the caller
        // gets an empty string.
        if(!isJson(resultStr)){
            Log.e(TAG, resultStr);
            return "";
        }

        Log.d("image recognition : ", resultStr);
        return resultStr;
    }

    /**
     * Same assembly as the new-model report, but it uses the old-model parent mappings and the
     * cached-name check in GetLabelByMap. The output also has no detectTime field.
     */
    private final String getOldReportLabel(){

        if(m_secondMap.isEmpty() || m_thirdMap.isEmpty()){
            return "";
        }

        String resultStr = "";
        List<BeanThird> thirdList = new ArrayList<>();
        Map<Integer, Float> firstMap = new HashMap<>();
        Iterator<Integer> iter = m_secondMap.keySet().iterator();

        while(iter.hasNext()){
            int ntag = iter.next();
            float sorce = m_secondMap.get(ntag);
            int newTag = VLAIRecognitionLabelUtils.getFirstLevelFromSecondLevel(ntag);
            if(!firstMap.containsKey(newTag)){
                firstMap.put(newTag, 0.0f);
            }
            if(sorce > firstMap.get(newTag)) {
                firstMap.put(newTag, m_secondMap.get(ntag));
            }
        }

        iter = m_thirdMap.keySet().iterator();

        while(iter.hasNext()){
            int ntag = iter.next();

            BeanThird newThird = new BeanThird();
            newThird.id = ntag;
            newThird.score = m_thirdMap.get(ntag);
            // Empty for tags whose cached name no longer matches a fresh lookup, and such tags are
            // dropped just below.
            newThird.name = GetLabelByMap(ntag, 2);

            // 计算三级标签的二级和一级标签
            int secondTag = VLAIRecognitionLabelUtils.getSecondLevelFromThirdLevel(ntag);
            if(!m_secondMap.containsKey(secondTag) || (newThird.name == null || newThird.name.equals(""))){ // 如果第二级的标签未收集到, 抛弃
                continue;
            }
            newThird.parent = new BeanSecond();
            newThird.parent.id = secondTag;
            newThird.parent.score = m_secondMap.get(secondTag);
            newThird.parent.name = GetLabelByMap(secondTag, 1);
            if(newThird.parent.name == null || newThird.parent.name == ""){
                continue;
            }

            int firstTag = VLAIRecognitionLabelUtils.getFirstLevelFromSecondLevel(secondTag);
            newThird.parent.parent = new BeanFirst();
            newThird.parent.parent.id = firstTag;
            // As in the new-model builder, firstMap holds every first-level tag reachable from
            // m_secondMap's keys, so this lookup finds a value.
            newThird.parent.parent.score = firstMap.get(firstTag);
            newThird.parent.parent.name = GetLabelByMap(firstTag, 0);

            thirdList.add(newThird);
        }

        if(thirdList.isEmpty()){
            return resultStr;
        }

        DecimalFormat decimalFormat= (DecimalFormat) NumberFormat.getInstance(Locale.CHINA);//初始化df
        decimalFormat.applyPattern("");
        DecimalFormat iDecimalFormat= (DecimalFormat) NumberFormat.getInstance(Locale.CHINA);//初始化df
        iDecimalFormat.applyPattern("#");
        String typeList = "";
        for(int i = 0; i < thirdList.size(); i++){
            BeanThird tempThird = thirdList.get(i);
            if(tempThird == null || tempThird.parent == null || tempThird.parent.parent == null){
                continue;
            }
            String index = iDecimalFormat.format(tempThird.id);
            String name = tempThird.name;
            String score = decimalFormat.format(tempThird.score);
            String parentIndex = iDecimalFormat.format(tempThird.parent.id);
            String parentName = tempThird.parent.name;
            String parentScore = decimalFormat.format(tempThird.parent.score);
            String parentparentIndex = iDecimalFormat.format(tempThird.parent.parent.id);
            String parentparentName = tempThird.parent.parent.name;
            String parentparentScore = decimalFormat.format(tempThird.parent.parent.score);
            typeList += ""
                    + index + ",\"name\":\"" + name + "\",\"score\":" + score
                    + ",\"parent\":{\"id\":" + parentIndex + ",\"name\":\"" + parentName + "\",\"score\":" + parentScore
                    + ",\"parent\":{\"id\":" + parentparentIndex + ",\"name\":\"" + parentparentName + "\",\"score\":" + parentparentScore
                    + "}}}";
            if(i != thirdList.size() - 1){
                typeList += "";
            }
        }

        if(typeList.isEmpty()){
            Log.e(TAG, "embedding is null");
            return resultStr;
        }
        resultStr = "["  + typeList + "]";
        if(!isJson(resultStr)){
            Log.e(TAG, resultStr);
            return "";
        }
        resultStr = "\"recognition\":" + resultStr;

        String embeddingStr = EmbeddingToString();
        if(embeddingStr.isEmpty()){
            Log.e(TAG, "embedding is null");
            return "";
        }

        String pregnantStr = PregnantWomanToString();
        if(pregnantStr.isEmpty()){
            Log.e(TAG, "pregnant is null");
            return "";
        }

        String faceStr = FaceResultToString();
        if(faceStr.isEmpty()) { // 无人脸部分
            // Unlike the new-model report, neither branch includes detectTime.
            resultStr = "{" + resultStr + ", " + embeddingStr + ", " +pregnantStr + "}";
        }else{
            resultStr = "{" + resultStr + ", " + embeddingStr + ", " + pregnantStr + ", " + faceStr + "}";
        }

        // A final parse failure is logged and turned into an empty string, as in the new-model
        // builder.
        if(!isJson(resultStr)){
            Log.e(TAG, resultStr);
            return "";
        }

        Log.d("image recognition : ", resultStr);
        return resultStr;
    }
}
