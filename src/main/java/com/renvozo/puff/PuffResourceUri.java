/*
 * Uploads content addressed by an Android Uri. Name, size and extension are resolved through the
 * ContentResolver of the application context that PuffConfig.Initializer stores in
 * AppContextHolder. getSize and getExtension cache their results in the PuffResource fields.
 * getSize and measureSize return a size of 0 instead of throwing when the descriptor cannot be
 * opened or read. Only the uri is parceled, so the caches are rebuilt after unparceling.
 */
package com.renvozo.puff;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import appcontext.AppContextHolder;

import java.io.FileNotFoundException;
import java.util.Objects;

public class PuffResourceUri extends PuffResource implements Parcelable {

  public Uri uri;

  @Override
  public String getName2() {
    // Needs AppContextHolder.context set and a non-null uri; this method checks neither.
    ContentResolver resolver = AppContextHolder.context.getContentResolver();
    String result = null;
    if (uri.getScheme() != null && uri.getScheme().equals("content")) {
      try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
        if (cursor != null && cursor.moveToFirst()) {
          int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
          if (index != -1) {
            result = cursor.getString(index);
          }
        }
      }
    }
    if (result == null) {
      result = uri.getPath();
      int cut = result.lastIndexOf('/');
      if (cut != -1) {
        result = result.substring(cut + 1);
      }
    }
    return result;
  }

  @Override
  public String getLocation() {
    return uri.toString();
  }

  @Override
  public long getSize() {
    if (size.get() > 0L) {
      return size.get();
    }

    long fileSize = 0L;
    Context context = AppContextHolder.context;
    if (context != null && uri != null) {
      ContentResolver resolver = context.getContentResolver();
      try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r")) {
        if (descriptor != null) {
          // getStatSize returns -1 when the size is unknown, and that is clamped to 0. Only a
          // positive size is cached, so an unknown size is asked for again on the next call.
          fileSize = Math.max(descriptor.getStatSize(), 0L);
          if (fileSize > 0L) {
            this.size.set(fileSize);
          }
        } else {
          new StringBuilder("Cannot open file descriptor for: ").append(uri);
        }
      } catch (FileNotFoundException e) {
        Objects.toString(uri);
      } catch (Exception e) {
        Objects.toString(uri);
        fileSize = 0L;
      }
    }
    return fileSize;
  }

  @Override
  public String getExtension() {
    if (!TextUtils.isEmpty(extensionCache.get())) {
      return extensionCache.get();
    }

    // 解析扩展名
    String ex = null;
    Context context = AppContextHolder.context;
    if (context != null && uri != null) {
      try {
        ContentResolver resolver = context.getContentResolver();
        // A MIME type from the provider wins over the path. For example, image/jpeg maps to jpg
        // through MimeTypeMap, which may still return null for a type it does not know.
        String mimeType = resolver.getType(uri);
        if (mimeType != null) {
          MimeTypeMap mime = MimeTypeMap.getSingleton();
          ex = mime.getExtensionFromMimeType(mimeType);
        } else {
          String path = uri.getPath();
          if (!TextUtils.isEmpty(path)) {
            int cut = path.lastIndexOf('.');
            // The dot must come after the last slash and must not be the final character. So
            // /x/clip.mp4 gives mp4, /x/clip. gives null, and /x/.nomedia gives nomedia.
            if (cut != -1 && cut > path.lastIndexOf('/') && cut < path.length() - 1) {
              ex = path.substring(cut + 1);
            }
          }
        }
      } catch (Exception e) {
        Objects.toString(uri);
      }
      // Only a non-null result is cached, so a failed lookup is tried again on the next call.
      if (ex != null) {
        extensionCache.set(ex);
      }
    }

    return ex;
  }

  @Override
  public boolean isValid() {
    // Does no I/O; it is true only after getSize, measureSize or setSize stored a positive size.
    return size.get() > 0L;
  }

  /**
   * Always queries the provider and stores the result even when it is 0, so a failed measurement
   * clears any previously cached size.
   */
  @Override
  public long measureSize() {
    long fileSize = 0L;
    Context context = AppContextHolder.context;
    if (context == null || uri == null) {
      size.set(fileSize);
      return fileSize;
    }
    ContentResolver resolver = context.getContentResolver();
    try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r")) {
      if (descriptor != null) {
        long statSize = descriptor.getStatSize();
        fileSize = Math.max(statSize, 0L);
      } else {
        new StringBuilder("Cannot open file descriptor for: ").append(uri);
      }
    } catch (FileNotFoundException e) {
      Objects.toString(uri);
    } catch (Exception e) {
      Objects.toString(uri);
    }
    size.set(fileSize);
    return fileSize;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.uri, flags);
  }

  public PuffResourceUri() {

  }

  public static final Parcelable.Creator<PuffResourceUri> CREATOR = new Parcelable.Creator<PuffResourceUri>() {
    @Override
    public PuffResourceUri createFromParcel(Parcel source) {
      PuffResourceUri corpus = new PuffResourceUri();
      corpus.uri = source.readParcelable(Uri.class.getClassLoader());
      return corpus;
    }

    @Override
    public PuffResourceUri[] newArray(int size) {
      return new PuffResourceUri[size];
    }
  };
}
