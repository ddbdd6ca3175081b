/*
 * Describes one media item as public mutable fields: ids, names, path, Uri, timestamps, size, crop
 * range and sound and visibility flags. It travels between Android components as a Parcelable.
 * Identity rests on imagePath alone, because equals and hashCode ignore every other field, so two
 * items with the same path compare equal. clone, writeToParcel and CREATOR each handle the full
 * field set. The parcel write and read sequences must stay in the same order for an object to
 * survive a round trip.
 */
package com.renvozo.library.livephoto.aigc;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ImageInfo implements Parcelable {
    public long bucketId;
    public String bucketName;
    public long imageId;
    public String imageName;
    public String imagePath;
    public Uri imageUri;
    public long modifiedDate;
    public long duration;
    public int type;
    public int width;
    public int height;
    public boolean isSoundEnabled;

    public long cropStart;
    public long cropDuration;
    public boolean isOriginalSoundOpen;

    public boolean isVisible;
    public String originImagePath;
    public String metadataAIGC;

    /**
     * Sets the defaults that clone and CREATOR start from: type 0, original sound off, visible;
     * other fields keep Java defaults of 0, false or null.
     */
    public ImageInfo() {
        type = 0;
        isOriginalSoundOpen = false;
        isVisible = true;
    }

    // Leaves every field at its Java default.
    public ImageInfo(int ignored) {
    }

    /**
     * Builds a fresh instance through the no-arg constructor and then assigns each field, so
     * strings and the Uri are shared references rather than duplicates; nothing here throws the
     * declared exception.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.bucketId = bucketId;
        imageInfo.bucketName = bucketName;
        imageInfo.imageId = imageId;
        imageInfo.imageName = imageName;
        imageInfo.imagePath = imagePath;
        imageInfo.imageUri = imageUri;
        imageInfo.modifiedDate = modifiedDate;
        imageInfo.duration = duration;
        imageInfo.type = type;
        imageInfo.width = width;
        imageInfo.height = height;
        imageInfo.isSoundEnabled = isSoundEnabled;
        imageInfo.cropStart = cropStart;
        imageInfo.cropDuration = cropDuration;
        imageInfo.isOriginalSoundOpen = isOriginalSoundOpen;
        imageInfo.isVisible = isVisible;
        imageInfo.originImagePath = originImagePath;
        imageInfo.metadataAIGC = metadataAIGC;
        return imageInfo;
    }

    /**
     * Returns 0, reporting no special contents for the parcel.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Compares only imagePath: a non-empty path must equal the other's exactly, and an empty or
     * null path matches only another empty or null one; e.g. null vs "" gives true, while null vs
     * "a.jpg" gives false because the else-branch needs the other path empty too.
     */
    @Override
    @SuppressLint("HashCodeAndEquals")
    public final boolean equals(Object obj) {
        boolean zResult = false;
        if (obj instanceof ImageInfo) {
            ImageInfo imageInfo = (ImageInfo) obj;
            if (!TextUtils.isEmpty(imagePath)) {
                zResult = this.imagePath.equals(imageInfo.imagePath);
            } else if (TextUtils.isEmpty(imageInfo.imagePath)) {
                zResult = true;
            }
        }
        return zResult;
    }

    @Override
    public final int hashCode() {
        // Matches equals: a null or empty imagePath hashes to 0.
        return TextUtils.isEmpty(imagePath) ? 0 : imagePath.hashCode();
    }

    /**
     * Debug text only; the first labels carry an m prefix the fields lack, and isVisible and
     * isSoundEnabled are not printed.
     */
    @Override
    public final String toString() {
        return "ImageInfo{" +
                "mBucketId=" + bucketId +
                ", mBucketName='" + bucketName + '\'' +
                ", mImageId=" + imageId +
                ", mImageName='" + imageName + '\'' +
                ", mImagePath='" + imagePath + '\'' +
                ", mImageUri=" + imageUri +
                ", mModifiedDate=" + modifiedDate +
                ", mDuration=" + duration +
                ", mType=" + type +
                ", width=" + width +
                ", height=" + height +
                ", cropStart=" + cropStart +
                ", cropDuration=" + cropDuration +
                ", isOriginalSoundOpen=" + isOriginalSoundOpen +
                ", originImagePath=" + originImagePath +
                ", metadataAIGC=" + metadataAIGC +
                '}';
    }

    /**
     * Writes all 18 fields in a fixed order that CREATOR reads back one-for-one, so changing a
     * write without the matching read shifts every later value. Booleans go out as one byte each,
     * 1 or 0, and isSoundEnabled comes after isVisible rather than in declaration order.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.bucketId);
        dest.writeString(this.bucketName);
        dest.writeLong(this.imageId);
        dest.writeString(this.imageName);
        dest.writeString(this.imagePath);
        dest.writeParcelable(this.imageUri, flags);
        dest.writeLong(this.modifiedDate);
        dest.writeLong(this.duration);
        dest.writeInt(this.type);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.cropStart);
        dest.writeLong(this.cropDuration);
        dest.writeByte(isOriginalSoundOpen ? (byte) 1 : (byte) 0);
        dest.writeByte(isVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(isSoundEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(originImagePath);
        dest.writeString(metadataAIGC);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; any non-zero byte becomes true,
     * and the Uri is read with Uri's own class loader.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.type = 0;
            imageInfo.isOriginalSoundOpen = false;
            imageInfo.isVisible = true;
            imageInfo.bucketId = source.readLong();
            imageInfo.bucketName = source.readString();
            imageInfo.imageId = source.readLong();
            imageInfo.imageName = source.readString();
            imageInfo.imagePath = source.readString();
            imageInfo.imageUri = source.readParcelable(Uri.class.getClassLoader());
            imageInfo.modifiedDate = source.readLong();
            imageInfo.duration = source.readLong();
            imageInfo.type = source.readInt();
            imageInfo.width = source.readInt();
            imageInfo.height = source.readInt();
            imageInfo.cropStart = source.readLong();
            imageInfo.cropDuration = source.readLong();
            imageInfo.isOriginalSoundOpen = source.readByte() != 0;
            imageInfo.isVisible = source.readByte() != 0;
            imageInfo.isSoundEnabled = source.readByte() != 0;
            imageInfo.originImagePath = source.readString();
            imageInfo.metadataAIGC = source.readString();
            return imageInfo;
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
