/*
 * Holds one face result: the image size as an MTSize and an array of MTFace entries, plus static
 * methods that take float feature arrays.
 */
package com.renvozo.mtlab.MTAiInterface.MTFaceModule;

import java.util.ArrayList;

public class MTFaceResult{
    public MTSize size;
    public MTFace[] faces;
    public static float compare(float[] f1,float[] f2){
        return 0;
    }
    public static float[]  batchCompare(ArrayList<float[]> feature,float[] f){
        return null;
    }
    public static class MTSize{
        public int width;
        public int height;
    }

}
