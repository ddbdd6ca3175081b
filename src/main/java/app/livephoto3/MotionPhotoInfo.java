/*
 * Mutable record of motion-photo metadata shared by the parser and the writers. A motionPhotoFlag
 * of 0 means the image is not a motion photo, and items is the container directory whose
 * MotionPhoto entry carries the video padding.
 */
package app.livephoto3;

import java.util.List;

public final class MotionPhotoInfo {
    public int motionPhotoFlag;
    public long videoOffset = -1L;
    public int videoLength;
    public long timestampUs = 0L;
    public long frameDurationUs = 1000000L;
    public int rotation;
    public List<ContainerItem> items;

    public static final class ContainerItem {
        public String mimeType;
        public String semantic;
        public int length = 0;
        public int padding = 0;

        public ContainerItem(String mimeType, String semantic, int length) {
            this.mimeType = mimeType;
            this.semantic = semantic;
            this.length = length;
            padding = 0;
        }

        public ContainerItem() {
            length = 0;
            padding = 0;
        }
    }
}
