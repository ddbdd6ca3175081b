/*
 * Describes one control resource: an id, a path and an event type stored as the int value of
 * OutEvent by default.
 */
package com.renvozo.mtimagekit.param;

public class MTIKControlRes {
    private int     mControlId = 0;
    private String  mPath = "";
    /**
     * Kept as a raw int, so setEventType accepts any int, not only enum values.
     */
    private int     mEventType = MTIKControlEventEnum.OutEvent.getValue();


    public int getControlId() {
        return mControlId;
    }

    public int getEventType() {
        return mEventType;
    }

    public String getPath() {
        return mPath;
    }

    public void setControlId(int controlId) {
        this.mControlId = controlId;
    }

    public void setEventType(int eventType) {
        this.mEventType = eventType;
    }

    public void setPath(String path) {
        this.mPath = path;
    }
}
