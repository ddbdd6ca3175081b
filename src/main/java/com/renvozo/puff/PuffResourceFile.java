/*
 * Uploads a local file named by its path, reading name, size and extension through java.io.File.
 * Size and extension are cached in the fields inherited from PuffResource. Only the path is
 * parceled, so a copy rebuilt by CREATOR recomputes both caches on first use.
 */
package com.renvozo.puff;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

public class PuffResourceFile extends PuffResource implements Parcelable {

  public String path;

  public PuffResourceFile(String path) {
    this.path = path;
  }

  @Override
  public String getName2() {
    return new File(path).getName();
  }

  @Override
  public String getLocation() {
    return path;
  }

  /**
   * Returns the cached size when it is positive. Otherwise it reads the file length, and an empty
   * path, a missing file or a directory gives 0. A cached 0 is not trusted, so the next call reads
   * the disk again.
   */
  @Override
  public long getSize() {
    if (size.get() > 0L) {
      return size.get();
    }
    long filesize = 0L;
    if (!TextUtils.isEmpty(path)) {
      File file = new File(path);
      filesize = file.isFile() ? file.length() : 0L;
    }
    size.set(filesize);
    return filesize;
  }

  @Override
  public String getExtension() {
    // An empty cached extension, as from a path ending in a dot, is computed again on every call.
    if (!TextUtils.isEmpty(extensionCache.get())) {
      return extensionCache.get();
    }

    // 解析扩展名
    String ex = null;
    if (!TextUtils.isEmpty(path)) {
      int i = path.lastIndexOf('.');
      // i > 0 skips a leading dot: "a.jpg" gives "jpg", ".jpg" gives null, "a." gives "". A dot
      // only in a folder name ("/a.b/c") gives null.
      if (i > 0 && i > path.lastIndexOf('/')) {
        ex = path.substring(i + 1);
      }
    }
    extensionCache.set(ex);

    return ex;
  }

  @Override
  public boolean isValid() {
    // Needs a size already cached above 0 by getSize, measureSize or setSize; isValid reads no
    // length itself.
    if (!TextUtils.isEmpty(path) && new File(path).exists() && size.get() > 0L) {
      return true;
    }
    return false;
  }

  /**
   * Unlike getSize, this always rereads the disk, so it refreshes a stale cache, for example after
   * the file has grown.
   */
  @Override
  public long measureSize() {
    long filesize = 0L;
    if (!TextUtils.isEmpty(path)) {
      File file = new File(path);
      if (file.isFile()) {
        filesize = file.length();
      }
    }
    size.set(Math.max(filesize, 0L));
    return filesize;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.path);
  }

  public PuffResourceFile() {
  }

  public static final Creator<PuffResourceFile> CREATOR = new Creator<PuffResourceFile>() {
    @Override
    public PuffResourceFile createFromParcel(Parcel source) {
      PuffResourceFile resourceFile = new PuffResourceFile();
      resourceFile.path = source.readString();
      return resourceFile;
    }

    @Override
    public PuffResourceFile[] newArray(int size) {
      return new PuffResourceFile[size];
    }
  };
}
