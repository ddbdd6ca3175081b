package com.renvozo.mtlab.MTAiInterface.MTFaceModule;

import android.graphics.PointF;
import android.graphics.RectF;

public class MTFace {

    public int    ID;                 // face ID
    public float  score;              // confidence of a face
    /**
     * Only faceBounds is allocated here. The arrays and gender, race and age stay null until
     * something assigns them, so check them for null before reading.
     */
    public RectF faceBounds = new RectF();        // the position of the face with respect to original image
    public int    frVersion;          // version of the face recognition feature
    public float[] frData;            // extracted feature for face recognition
    public float  frNorm;             // norm of feature
    public PointF[] facePoints;        // points of the face
    public PointF[] headPoints;        // points of the head region
    public float yawAngle;          //偏航角(水平方向)
    public float pitchAngle;        //俯仰角(垂直方向)
    public float rollAngle;         //翻滚角(平面内方向)
    public float qualityBright;
    public float qualityBlur;
    public float qualityComp;
    public float[] visibility;
    public MTTopValue gender;
    public MTTopValue race;
    public MTAgeValue age;
    public boolean isPartFace;

    public static class MTTopValue{
        public int top;
    }
    public static class MTAgeValue{
        public int value;
    }
}
