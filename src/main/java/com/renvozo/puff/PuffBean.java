/*
 * Describes one file to upload (module, resource, file type, size and options) and carries it
 * across Android Parcels. The two public constructors take either a path or a PuffResource. When
 * no file type is given they infer one from the extension, then read fileSize from the resource
 * and write it back with setSize. writeToParcel and the Parcel constructor must keep the same
 * field order, with an int flag choosing between URI and file resources.
 */
package com.renvozo.puff;

import appcontext.AppContextHolder;
import puff.upload.CompletionListener;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class PuffBean implements Parcelable {
    /**
     * Android rebuilds instances through this CREATOR, which passes the Parcel to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<PuffBean> CREATOR = new Parcelable.Creator<PuffBean>() {
        @Override
        public PuffBean createFromParcel(Parcel parcel) {
            return new PuffBean(parcel);
        }

        @Override
        public PuffBean[] newArray(int i9) {
            return new PuffBean[i9];
        }
    };
    public final long fileSize;
    public final PuffFileType fileType;
    public final String filePath;
    public final String module;
    public final PuffOption option;
    public final PuffResource resource;
    public final Uri uri;
    /**
     * Transient and never written to the Parcel, so an unparceled copy starts at 0.
     */
    public transient long startTimeMillis = 0;

    @Deprecated
    public PuffBean(String str, String str2, PuffFileType puffFileType, PuffOption puffOption) {
        this.module = str;
        this.resource = new PuffResourceFile(str2);
        if (puffFileType == null) {
            // Guess the file type from the path's extension
            if (!TextUtils.isEmpty(str2)) {
                // The suffix is matched without a dot: a path ending in mp4, mov or 3gp is VIDEO,
                // one ending in mp3 is AUDIO, and anything else is PHOTO. For example, /a/Clip.MOV
                // becomes /a/clip.mov and gives VIDEO. An empty or null path leaves fileType null.
                String lowerPath = str2.toLowerCase();
                puffFileType = !lowerPath.endsWith("mp4") && !lowerPath.endsWith("mov") && !lowerPath.endsWith("3gp")
                        ? lowerPath.endsWith("mp3") ? PuffFileType.AUDIO : PuffFileType.PHOTO : PuffFileType.VIDEO;
            } else {
                puffFileType = null;
            }
        }
        this.fileType = puffFileType;
        // The size is read once from the new file resource and stored back with setSize, so the
        // bean and the resource report the same value.
        long size = ((PuffResourceFile) this.resource).getSize();
        this.fileSize = size;
        this.filePath = ((PuffResourceFile) this.resource).path;
        this.uri = null;
        this.resource.setSize(size);
        this.option = puffOption;
        // In debug mode, the resource's extension is placed in its extensionCache up front.
        if (puffOption.debug) {
            String extension = ((PuffResourceFile) this.resource).getExtension();
            this.resource.extensionCache.set(extension);
        }
    }

    /**
     * Returns null here; subclasses can override this non-final method to name a
     * CompletionListener class.
     */
    public Class<? extends CompletionListener> getWorkerClass() {
        return null;
    }

    /**
     * Returns an extension rather than a path: in debug mode the resource's own extension, and
     * otherwise, or when that is empty, the fileType's extension.
     */
    public String getFilePath() {
        String str = null;
        if (this.option.debug) {
            str = this.resource.getExtension();
        }
        return TextUtils.isEmpty(str) ? this.fileType.extension : str;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("PuffBean{puffFileType=");
        sb2.append(this.fileType);
        sb2.append(", filePath='");
        sb2.append(this.filePath);
        sb2.append("', module='");
        sb2.append(this.module);
        sb2.append("', fileSize=");
        sb2.append(this.fileSize);
        sb2.append(", puffOption=");
        sb2.append(this.option);
        sb2.append('}');
        return sb2.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i9) {
        // The write order must match the Parcel constructor: fileType, filePath, module, fileSize,
        // option, then flag 1 with a PuffResourceUri or flag 0 with a PuffResourceFile.
        parcel.writeParcelable(this.fileType, i9);
        parcel.writeString(this.filePath);
        parcel.writeString(this.module);
        parcel.writeLong(this.fileSize);
        parcel.writeParcelable(this.option, i9);
        PuffResource puffResource = this.resource;
        if (puffResource instanceof PuffResourceUri) {
            parcel.writeInt(1);
            parcel.writeParcelable((PuffResourceUri) this.resource, i9);
        } else {
            parcel.writeInt(0);
            parcel.writeParcelable((PuffResourceFile) puffResource, i9);
        }
    }

    public PuffBean(String str, PuffResource puffResource, PuffFileType puffFileType, PuffOption puffOption) {
        this.module = str;
        this.resource = puffResource;
        if (puffFileType == null) {
            // Guess the file type from the resource's extension
            String extension;
            // For a URI, the content resolver's MIME type is mapped to an extension. If the
            // resolver reports no type, the text after the last dot of the URI path is used, so
            // /p/A.JPG gives jpg and PHOTO. A null URI or an unmapped MIME type leaves the
            // extension empty, which also results in PHOTO.
            if (puffResource instanceof PuffResourceUri) {
                Uri resourceUri = ((PuffResourceUri) puffResource).uri;
                extension = "";
                if (resourceUri != null) {
                    String type = AppContextHolder.context.getContentResolver().getType(resourceUri);
                    if (type != null) {
                        String mimeExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                        if (mimeExtension != null) {
                            extension = mimeExtension;
                        }
                    } else {
                        String path = resourceUri.getPath();
                        int lastIndexOf = path.lastIndexOf('.');
                        if (lastIndexOf != -1) {
                            extension = path.substring(lastIndexOf + 1).toLowerCase();
                        }
                    }
                }
            } else {
                // For a file, the whole lowercased path is tested, since the suffix checks below
                // look only at its end.
                extension = ((PuffResourceFile) puffResource).path.toLowerCase();
            }
            puffFileType = !extension.endsWith("mp4") && !extension.endsWith("mov") && !extension.endsWith("3gp")
                    ? extension.endsWith("mp3") ? PuffFileType.AUDIO : PuffFileType.PHOTO : PuffFileType.VIDEO;
        }
        this.fileType = puffFileType;
        this.fileSize = puffResource.getSize();
        // Exactly one of uri and filePath is set, depending on the kind of resource.
        if (puffResource instanceof PuffResourceUri) {
            this.uri = ((PuffResourceUri) puffResource).uri;
            this.filePath = null;
        } else {
            this.filePath = ((PuffResourceFile) puffResource).path;
            this.uri = null;
        }
        this.resource.setSize(this.fileSize);
        this.option = puffOption;
        if (puffOption.debug) {
            String extension = puffResource.getExtension();
            puffResource.extensionCache.set(extension);
        }
    }

    public PuffBean(Parcel parcel) {
        this.fileType = (PuffFileType) parcel.readParcelable(PuffFileType.class.getClassLoader());
        this.filePath = parcel.readString();
        this.module = parcel.readString();
        this.fileSize = parcel.readLong();
        this.option = (PuffOption) parcel.readParcelable(PuffOption.class.getClassLoader());
        // The flag written by writeToParcel decides which class loader reads the resource.
        if (parcel.readInt() == 1) {
            this.resource = (PuffResource) parcel.readParcelable(PuffResourceUri.class.getClassLoader());
        } else {
            this.resource = (PuffResource) parcel.readParcelable(PuffResourceFile.class.getClassLoader());
        }
        // The uri is not written; it comes back from a URI resource.
        this.uri = this.resource instanceof PuffResourceUri ? ((PuffResourceUri) this.resource).uri : null;
    }
}
