/*
 * Describes a kind of upload resource as a name plus a file suffix, with shared constants for
 * video, audio and photo, and passes it as a Parcelable. The two-argument constructor turns null
 * or empty arguments into empty strings.
 */
package com.renvozo.puff;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PuffFileType implements Parcelable {
    public String name;/* 资源类型名称 */
    public String extension;/* 文件后缀名 */


    /**
     * @param name      资源类型名称
     * @param extension 资源类型后缀
     */
    public PuffFileType(String name, String extension) {
        this.name = TextUtils.isEmpty(name) ? "" : name;
        this.extension = TextUtils.isEmpty(extension) ? "" : extension;
    }

    static {
        new PuffFileType("avatar", "jpg");
    }

    public static final PuffFileType VIDEO = new PuffFileType("video", "mp4");
    public static final PuffFileType AUDIO = new PuffFileType("audio", "mp3");
    public static final PuffFileType PHOTO = new PuffFileType("photo", "jpg");

    static {
        new PuffFileType("video-chunk", "video");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the name is written. A copy rebuilt through CREATOR keeps the name but leaves extension
     * null, not the empty string the two-argument constructor would give.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }


    public PuffFileType() {
    }

    public static final Creator<PuffFileType> CREATOR = new Creator<PuffFileType>() {
        @Override
        public PuffFileType createFromParcel(Parcel source) {
            PuffFileType fileType = new PuffFileType();
            fileType.name = source.readString();
            return fileType;
        }

        @Override
        public PuffFileType[] newArray(int size) {
            return new PuffFileType[size];
        }
    };
}
