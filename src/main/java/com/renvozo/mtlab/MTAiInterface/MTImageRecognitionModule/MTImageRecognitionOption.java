/*
 * Plain settings holder for image recognition, with mode, device type and option ints; LabelLevel
 * names the three label depths as 0, 1 and 2.
 */
package com.renvozo.mtlab.MTAiInterface.MTImageRecognitionModule;

public class MTImageRecognitionOption {
    public int mode;
    public int deviceType;
    public int option;

    public static class LabelLevel {
        public static final int FIRST_LEVEL = 0;
        public static final int SECOND_LEVEL = 1;
        public static final int THIRD_LEVEL = 2;
    }


}
