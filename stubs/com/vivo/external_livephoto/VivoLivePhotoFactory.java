package com.vivo.external_livephoto;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import vivodecode.DecodeOptions;

/**
 * Stand-in for vivo's external live-photo SDK (com.vivo.external_livephoto, a phone maker's
 * library that is not served). This host has no vivo live-photo service: isSupported() is false,
 * and the codec that create() hands out finds no live photo, decodes and exports nothing, and
 * refuses to encode.
 */
public final class VivoLivePhotoFactory {

    /** Error code of encode on this host: the vivo service is absent. */
    public static final int ERROR_UNSUPPORTED = -1;

    private VivoLivePhotoFactory() {
    }

    /** Whether the device offers vivo's live-photo service; never on this host. */
    public static boolean isSupported() {
        return false;
    }

    public static VivoLivePhoto create(Context context) {
        return new UnsupportedLivePhoto();
    }

    /** The SDK's live-photo codec, with the members the app calls. */
    public interface VivoLivePhoto {
        LivePhotoResult decode(Uri imageUri, String outPutDir, String outPutFileName, DecodeOptions options);

        LivePhotoResult decode(String imagePath, String outPutDir, String outPutFileName, DecodeOptions options);

        boolean isLivePhoto(Uri imageUri);

        boolean isLivePhoto(String imagePath);

        String exportImage(Uri imageUri, String outPutDir, String outPutFileName);

        String exportImage(String imagePath, String outPutDir, String outPutFileName);

        int encode(String outPutDir, String outPutFileName, InputStream imageInputStream,
                InputStream videoInputStream, long version);
    }

    /** The result of a decode: the paths of the written image and video. */
    public static final class LivePhotoResult {
        public String imagePath;
        public String videoPath;
    }

    private static final class UnsupportedLivePhoto implements VivoLivePhoto {
        @Override
        public LivePhotoResult decode(Uri imageUri, String outPutDir, String outPutFileName, DecodeOptions options) {
            return null;
        }

        @Override
        public LivePhotoResult decode(String imagePath, String outPutDir, String outPutFileName, DecodeOptions options) {
            return null;
        }

        @Override
        public boolean isLivePhoto(Uri imageUri) {
            return false;
        }

        @Override
        public boolean isLivePhoto(String imagePath) {
            return false;
        }

        @Override
        public String exportImage(Uri imageUri, String outPutDir, String outPutFileName) {
            return null;
        }

        @Override
        public String exportImage(String imagePath, String outPutDir, String outPutFileName) {
            return null;
        }

        @Override
        public int encode(String outPutDir, String outPutFileName, InputStream imageInputStream,
                InputStream videoInputStream, long version) {
            return ERROR_UNSUPPORTED;
        }
    }
}
