/*
 * Extends the v1 live-photo handling with motion photos, whose video lies inside the image file at
 * an offset and length read from the image's metadata. Each public entry point first gets the
 * live-photo hash for a path or URI. An empty hash gives null or false, a hash starting with
 * "motionphoto" selects the in-image route, and any other hash goes to the superclass. Encoding
 * tags the video with a padded "motionphoto" hash and passes image and video to a muxer builder.
 * Decoding extracts the embedded video and then tries an HDR-to-SDR rewrite, gated by a semaphore
 * shared across the process.
 */
package com.vivo.external_livephoto.v2;

import streams.AdvertisingIdHelper;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import hdr.HdrConverter;
import hdr.HdrOptions;
import hdr.HdrToSdrTask;

import com.renvozo.picchi.foundation.db.CursorLogHelper;
import com.vivo.external_livephoto.LivePhotoConstants;
import com.vivo.external_livephoto.LivePhotoResult;
import com.vivo.external_livephoto.PlayerInfo;
import com.vivo.external_livephoto.utils.MotionPhotoUtils;
import com.vivo.external_livephoto.v1.VivoLivePhotoV1;
import com.vivo.media.common.ErrorCode;
import com.vivo.media.common.motionphoto.MotionPhotoMetadata;

import extendinfo.MotionPhotoFiles;

import muxer.MotionPhotoMuxerBuilder;
import muxer.MuxerCleanup;
import logging.MuxerLogger;
import packageid.PackageIdHelper;
import metadata.MotionPhotoMetadataReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Adds motion-photo handling; the behaviour inherited from VivoLivePhotoV1 stays the route for
 * every non-empty hash that does not start with "motionphoto".
 */
class VivoLivePhotoV2 extends VivoLivePhotoV1 {

    private static final String TAG = "VivoLivePhotoV2";

    public VivoLivePhotoV2(Context context) {
        super(context);
    }

    @Override
    public LivePhotoResult decode(String imagePath, String outPutDir, String outPutFileName) {
        // The hash decides the route: empty means not a live photo, a "motionphoto" prefix means
        // the video is inside the image, and anything else is handed to the v1 decoder.
        String livePhotoHash = queryLivePhoto(imagePath);
        Log.d(TAG, "decode() called with: livePhoto = [" + livePhotoHash
                + "], imagePath = [" + imagePath
                + "], outPutDir = [" + outPutDir
                + "], outPutFileName = [" + outPutFileName + "]"
        );
        if (TextUtils.isEmpty(livePhotoHash)) {
            Log.i(TAG, imagePath + " is not a livePhoto. it has not a live photo hash string");
            return null;
        }
        if (livePhotoHash.startsWith("motionphoto")) {
            // Passing true makes getLivePhotoFromImage attempt HDR-to-SDR conversion once the
            // video is extracted.
            return getLivePhotoFromImage(imagePath, outPutDir, outPutFileName, true);
        } else {
            return super.decode(imagePath, outPutDir, outPutFileName);
        }
    }

    @Override
    public boolean isLivePhoto(Uri imageUri) {
        Log.d(TAG, "isLivePhoto() called with: imageUri = [" + imageUri + "]");
        // URI lookups go through the media query rather than queryLivePhoto, so a null info (no
        // record) and an empty hash both count as not a live photo.
        MotionPhotoUtils.ImageLiveInfo info = MotionPhotoUtils.queryImageLiveInfo(mContext, imageUri);
        if (info == null || TextUtils.isEmpty(info.liveHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imageUri));
            return false;
        }
        String liveHash = info.liveHash;
        // For motion photos this is true without touching the file; for other hashes it needs a v1
        // video record with a non-empty path.
        return this.isVideoPathValid(liveHash);
    }

    @Override
    public boolean isLivePhoto(String imagePath, boolean isCheckVideo) {
        Log.d(TAG, "isLivePhoto() called with: imagePath = [" + imagePath + "], checkVideoExist = [" + isCheckVideo + "]");
        if (isCheckVideo) {
            String liveHash = queryLivePhoto(imagePath);
            if (TextUtils.isEmpty(liveHash)) {
                Log.i(TAG, imagePath + " is not a livePhoto. it has not a live photo hash string");
                return false;
            }
            return this.isVideoPathValid(liveHash);
        } else {
            // Without the video check only the superclass's one-argument test runs, so the
            // separate video of a v1 photo is not looked up here.
            return super.isLivePhoto(imagePath);
        }
    }

    @Override
    public PlayerInfo getVideoPlayerInfo(String imagePath) {
        Log.d(TAG, "getVideoPlayerInfo() called with: imagePath = [" + imagePath + "]");
        String livePhotoHash = queryLivePhoto(imagePath);
        if (TextUtils.isEmpty(livePhotoHash)) {
            Log.i(TAG, imagePath + " is not a livePhoto. it has not a live photo hash string");
            return null;
        }
        if (livePhotoHash.startsWith("motionphoto")) {
            // Offset and length of the embedded video come from the image's own metadata; no
            // separate video file is involved.
            MotionPhotoMetadata motionPhotoMetadata = MotionPhotoMetadataReader.read(imagePath);

            Log.d(TAG, "getVideoMetaData motionPhotoPath:" + imagePath + " motionPhotoMetadata:" + motionPhotoMetadata);

            // Offset 0 is accepted but the length must be positive: offset 0 with length 0 is
            // rejected, while offset 0 with length 2048 yields a PlayerInfo spanning the first
            // 2048 bytes of the image file.
            if (motionPhotoMetadata == null
                    || motionPhotoMetadata.videoLength <= 0
                    || motionPhotoMetadata.videoOffset < 0) {
                Log.e(TAG, "getVideoMetaData motion photo xmp is empty, motionPhotoPath:" + imagePath);
                return null;
            }
            PlayerInfo info = new PlayerInfo();
            // The player is pointed at the image file itself; offset and length mark the byte
            // range that holds the video.
            info.path = imagePath;
            info.offset = motionPhotoMetadata.videoOffset;
            info.length = motionPhotoMetadata.videoLength;
            return info;
        } else {
            //fallback to v1
            MotionPhotoUtils.ImageLiveInfo info = queryVideoByHash(livePhotoHash);
            // queryVideoByHash maps the hash to the separate video file, whose size on disk
            // becomes the playable length; offset is not set on this route.
            if (info == null) {
                Log.e(TAG, "Error. can not find refer video. " + imagePath);
                return null;
            }
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.path = info.videoPath;
            playerInfo.length = new File(info.videoPath).length();
            return playerInfo;
        }
    }

    @Override
    public PlayerInfo getVideoPlayerInfo(String imagePath, FileInputStream inputStream) throws IOException{
        // The inputStream argument appears only in this log line; both branches open their own
        // stream.
        Log.d(TAG, "getVideoPlayerInfo() called with: imagePath = [" + imagePath + "], inputStream = [" + inputStream + "]");
        String livePhotoHash = queryLivePhoto(imagePath);
        if (TextUtils.isEmpty(livePhotoHash)) {
            Log.i(TAG, imagePath + " is not a livePhoto. it has not a live photo hash string");
            return null;
        }

        if (livePhotoHash.startsWith("motionphoto")) {
            MotionPhotoMetadata motionPhotoMetadata = MotionPhotoMetadataReader.read(imagePath);

            Log.d(TAG, "getVideoMetaData motionPhotoPath:" + imagePath + " motionPhotoMetadata:" + motionPhotoMetadata);

            if (motionPhotoMetadata == null
                    || motionPhotoMetadata.videoLength <= 0
                    || motionPhotoMetadata.videoOffset < 0) {
                Log.e(TAG, "getVideoMetaData motion photo xmp is empty, motionPhotoPath:" + imagePath);
                return null;
            }
            PlayerInfo info = new PlayerInfo();
            // A new stream on the whole image is returned, with offset and length marking the
            // video; this method never closes it, so closing is left to whoever receives the
            // PlayerInfo.
            info.inputStream = new FileInputStream(imagePath);
            info.offset = motionPhotoMetadata.videoOffset;
            info.length = motionPhotoMetadata.videoLength;
            return info;
        } else {
            MotionPhotoUtils.ImageLiveInfo info = queryVideoByHash(livePhotoHash);
            if (info == null) {
                Log.e(TAG, "Error. can not find refer video. " + imagePath);
                return null;
            }
            FileInputStream videoinputstream = new FileInputStream(info.videoPath);
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.inputStream = videoinputstream;
            // For a freshly opened file stream, available() reports the bytes left, here the whole
            // video file.
            playerInfo.length = videoinputstream.available();
            return playerInfo;
        }
    }

    @Override
    public String exportImage(String imagePath, String outPutDir, String outPutFileName) {
        // The JPEG suffix from LivePhotoConstants is appended, so directory "/out" and name "a"
        // give "/out/a" plus that suffix.
        String targetImagePath = outPutDir + File.separator + outPutFileName + LivePhotoConstants.Suffix.JPEG.value();

        String livePhotoHash = queryLivePhoto(imagePath);
        Log.d(TAG, "exportImage() called with: livePhoto = [" + livePhotoHash
            + "], imagePath = [" + imagePath
            + "], outPutDir = [" + outPutDir
            + "], outPutFileName = [" + outPutFileName + "]"
        );
        if (TextUtils.isEmpty(livePhotoHash)) {
            Log.i(TAG, imagePath + " is not a livePhoto. it has not a live photo hash string");
            return null;
        }
        if (livePhotoHash.startsWith("motionphoto")) {
            // The image part is copied out of the motion photo to the target path, and
            // MuxerCleanup.apply then post-processes that written copy; the path is returned once
            // both calls come back.
            MotionPhotoUtils.exportImage(imagePath, targetImagePath);
            MuxerCleanup.apply(targetImagePath);
            return targetImagePath;
        } else {
            return super.exportImage(imagePath, outPutDir, outPutFileName);
        }
    }

    @Override
    public String exportImage(Uri imageUri, String outPutDir, String outPutFileName) {
        Log.d(TAG, "exportImage() called with: imageUri = [" + imageUri + "], outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "]");
        String targetImagePath = outPutDir + File.separator + outPutFileName + LivePhotoConstants.Suffix.JPEG.value();
        MotionPhotoUtils.ImageLiveInfo info = MotionPhotoUtils.queryImageLiveInfo(mContext, imageUri);
        if (info == null || TextUtils.isEmpty(info.liveHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imageUri));
            return null;
        }
        // The media query's videoPath field serves here as the source image path, for the
        // motion-photo export and for the v1 fallback alike.
        String imagePath = info.videoPath;
        String livePhotoHash = info.liveHash;
        if (livePhotoHash.startsWith("motionphoto")) {
            MotionPhotoUtils.exportImage(imagePath, targetImagePath);
            MuxerCleanup.apply(targetImagePath);
            return targetImagePath;
        } else {
            return super.exportImage(imagePath, outPutDir, outPutFileName);
        }
    }

    @Override
    public LivePhotoResult decode(String imagePath, String outPutDir, String outPutFileName, HdrOptions hdrOptions) {
        String livePhotoHash = queryLivePhoto(imagePath);
        Log.d(TAG, "decode() called with: livePhoto = [" + livePhotoHash
                + "], imagePath = [" + imagePath
                + "], outPutDir = [" + outPutDir
                + "], outPutFileName = [" + outPutFileName + "]"
        );
        if (TextUtils.isEmpty(livePhotoHash)) {
            Log.i(TAG, imagePath + " is not a livePhoto. it has not a live photo hash string");
            return null;
        }
        if (livePhotoHash.startsWith("motionphoto")) {
            // Motion photos go through extraction plus HDR conversion; other hashes use the
            // superclass's three-argument path decode.
            return getLivePhotoFromImage(imagePath, outPutDir, outPutFileName, true);
        } else {
            return super.decode(imagePath, outPutDir, outPutFileName);
        }
    }

    @Override
    public LivePhotoResult decode(Uri imageUri, String outPutDir, String outPutFileName) {
        MotionPhotoUtils.ImageLiveInfo imageMedia = MotionPhotoUtils.queryImageLiveInfo(mContext, imageUri);
        if (imageMedia == null || TextUtils.isEmpty(imageMedia.liveHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imageUri));
            return null;
        }
        Log.d(TAG, "decode() called with: imageMedia.live_photo = ["
                + imageMedia.liveHash + " ]"
                + ", imageUri = [" + imageUri + "]"
                + ", outPutDir = [" + outPutDir + "]"
                + ", outPutFileName = [" + outPutFileName + "]"
        );
        String livePhotoHash = imageMedia.liveHash;
        if (livePhotoHash.startsWith("motionphoto")) {
            // The motion-photo branch works on the file path from the media query, while the v1
            // branch passes the URI itself back to the superclass.
            return getLivePhotoFromImage(imageMedia.videoPath, outPutDir, outPutFileName, true);
        }
        else{
            return super.decode(imageUri, outPutDir, outPutFileName);
        }
    }

    @Override
    public LivePhotoResult decode(Uri imageUri, String outPutDir, String outPutFileName, HdrOptions hdrOptions) {
        MotionPhotoUtils.ImageLiveInfo imageMedia = MotionPhotoUtils.queryImageLiveInfo(mContext, imageUri);
        if (imageMedia == null || TextUtils.isEmpty(imageMedia.liveHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imageUri));
            return null;
        }
        Log.d(TAG, "decode() called with: imageMedia.live_photo = ["
                + imageMedia.liveHash + " ]"
                + ", imageUri = [" + imageUri + "]"
                + ", outPutDir = [" + outPutDir + "]"
                + ", outPutFileName = [" + outPutFileName + "]"
        );
        String livePhotoHash = imageMedia.liveHash;
        if (livePhotoHash.startsWith("motionphoto")) {
            // Same split as the URI decode above: the queried path for motion photos, the URI for
            // v1.
            return getLivePhotoFromImage(imageMedia.videoPath, outPutDir, outPutFileName, true);
        }
        else{
            return super.decode(imageUri, outPutDir, outPutFileName);
        }
    }

    @Override
    public int encode(String outPutDir, String outPutFileName, String imagePath, String videoPath, long version) {
        Log.d(TAG, "encode() called with: outPutDir = ["
                + outPutDir + "], outPutFileName = [" + outPutFileName
                + "], imagePath = [" + imagePath + "], videoPath = ["
                + videoPath + "], timestampUs = [" + version + "]"
        );
        // A VERSION below 1 means the motion-photo format is not used, and the superclass's
        // four-argument encode builds the output.
        if (MotionPhotoUtils.VERSION < 1) {
            return super.encode(outPutDir, outPutFileName, imagePath, videoPath);
        }

        Context context = mContext;
        String outImagePath = outPutDir + File.separator + outPutFileName + LivePhotoConstants.Suffix.JPEG.value();
        HashMap<String, String> metadataMap = new HashMap<>();
        // Worked example: with VERSION 2 the base is "motionphoto0002" (15 characters). "%-28s"
        // left-justifies it to 28 with trailing spaces, which the replace turns into zeros, giving
        // that base plus 13 zeros. A base longer than 28 would not be cut. The value starts with
        // the "motionphoto" prefix the decode paths branch on.
        String xmpHash = "motionphoto" + "000" + MotionPhotoUtils.VERSION;
        xmpHash = String.format("%-28s", xmpHash).replace(' ', '0');
        metadataMap.put("com.android.camera.livephoto", xmpHash);

        ErrorCode errorCode;
        MotionPhotoMuxerBuilder motionPhotoMuxerBuilder = new MotionPhotoMuxerBuilder();
        try {
            // The tag is written into the video at videoPath first, and its size is read only
            // afterwards, so the length handed to the muxer reflects the tagged file.
            MotionPhotoFiles.writeExtendInfo(videoPath, metadataMap, true);
            //协议xmp
            motionPhotoMuxerBuilder.setAppendMode(true);
            motionPhotoMuxerBuilder.setTimestamp(version);
            motionPhotoMuxerBuilder.setVideoSize(new File(videoPath).length());
            //输入流
            motionPhotoMuxerBuilder.setVideoPath(videoPath);
            motionPhotoMuxerBuilder.setImagePath(imagePath);
            //输出
            motionPhotoMuxerBuilder.setOutputPath(outImagePath);
            motionPhotoMuxerBuilder.setImageMime("image/jpeg");
            motionPhotoMuxerBuilder.setVideoMime("video/mp4");
            MuxerLogger.log("MotionPhotoMuxer", "setAppendPhotoFile false");
            motionPhotoMuxerBuilder.setVersion(MotionPhotoUtils.VERSION);
            //给视频添加包名标识
            motionPhotoMuxerBuilder.setPackageName(PackageIdHelper.hash(context.getPackageName()));

            // execute() yields the ErrorCode; release() is reached only when execute returns
            // normally, since an IOException jumps straight to the catch.
            errorCode = motionPhotoMuxerBuilder.execute();
            motionPhotoMuxerBuilder.release();
        } catch (IOException e) {
            Log.d("d", "execute error: " + e);
            errorCode = ErrorCode.FAIL;
        }

        // The media change notification is sent for the output path whether muxing succeeded or
        // failed, and the caller gets the enum's ordinal rather than the ErrorCode itself.
        MotionPhotoUtils.notifyMediaChange(mContext, new File(outPutDir, outPutFileName + LivePhotoConstants.Suffix.JPEG.value()));
        return errorCode.ordinal();
    }

    @Override
    public int encode(String outPutDir, String outPutFileName, Uri imageUri, Uri videoUri, long version) throws Exception {
        if (MotionPhotoUtils.VERSION < 1) {
            return super.encode(outPutDir, outPutFileName, imageUri, videoUri);
        }

        final long start = System.currentTimeMillis();
        // Both streams come from the ContentResolver and go to the stream overload, which casts
        // them to FileInputStream; a resolver stream of another type throws ClassCastException
        // there.
        InputStream imageInputStream = mContext.getContentResolver().openInputStream(imageUri);
        InputStream videoInputStream = mContext.getContentResolver().openInputStream(videoUri);
        int ret = encode(outPutDir, outPutFileName, imageInputStream, videoInputStream, version);
        if (MotionPhotoUtils.DEBUG) {
            Log.d(TAG, "encode uri cost:" + (System.currentTimeMillis() - start));
        }
        MotionPhotoUtils.notifyMediaChange(mContext, new File(outPutDir, outPutFileName + LivePhotoConstants.Suffix.JPEG.value()));
        return ret;
    }

    @Override
    public int encode(String outPutDir, String outPutFileName, InputStream imageInputStream, InputStream videoInputStream, long version) {
        Log.d(TAG, "encode() called with: outPutDir = [" + outPutDir + "], outPutFileName = ["
                + outPutFileName + "], imageStream = [" + imageInputStream + "], videoStream = ["
                + videoInputStream + "], timestampUs = [" + version + "]"
        );
        if (MotionPhotoUtils.VERSION < 1) {
            return super.encode(outPutDir, outPutFileName, imageInputStream, videoInputStream);
        }

        Log.d(TAG, "encode() called with: outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "], imageStream = [" + imageInputStream + "], videoStream = [" + videoInputStream + "]");
        final long start = System.currentTimeMillis();
        Context context = mContext;
        // These casts come before the try, so a non-file stream surfaces as an exception to the
        // caller instead of as ErrorCode.FAIL.
        FileInputStream videoStream = (FileInputStream) videoInputStream;
        FileInputStream imageStream = (FileInputStream) imageInputStream;
        String outImagePath = outPutDir + File.separator + outPutFileName + LivePhotoConstants.Suffix.JPEG.value();
        HashMap<String, String> metadataMap = new HashMap<>();
        String xmpHash = "motionphoto" + "000" + MotionPhotoUtils.VERSION;
        xmpHash = String.format("%-28s", xmpHash).replace(' ', '0');
        metadataMap.put("com.android.camera.livephoto", xmpHash);

        ErrorCode errorCode;
        MotionPhotoMuxerBuilder motionPhotoMuxerBuilder = new MotionPhotoMuxerBuilder();
        File temp = null;
        FileOutputStream out = null;
        try {
            //pack
            Log.d("d", "pack start: ");
            // The video stream is copied into a temporary .mp4 so its size is known and the extend
            // info can be appended; the name prefix carries the current time in milliseconds.
            temp = File.createTempFile("temp_" + System.currentTimeMillis(), ".mp4");
            out = new FileOutputStream(temp);
            AdvertisingIdHelper.copy(videoStream, out);
            Log.d("d", "pack end size: " + temp.length());
            //append
            Log.d("d", "appendExtendInfo start: ");
            // Appending through the same open output stream places the tag right after the copied
            // video bytes; out is closed before temp.length() below is read as the video size.
            int imageResult = MotionPhotoFiles.appendExtendInfo(out, metadataMap);
            out.close();
            Log.d("d", "appendExtendInfo end imageResult: " + imageResult);
            //协议xmp
            motionPhotoMuxerBuilder.setAppendMode(true);
            motionPhotoMuxerBuilder.setTimestamp(version);
            motionPhotoMuxerBuilder.setVideoSize(temp.length());
            //输入流
            motionPhotoMuxerBuilder.setVideoStream(new FileInputStream(temp));
            motionPhotoMuxerBuilder.setImageStream(imageStream);
            //输出
            motionPhotoMuxerBuilder.setOutputPath(outImagePath);
            motionPhotoMuxerBuilder.setImageMime("image/jpeg");
            motionPhotoMuxerBuilder.setVideoMime("video/mp4");
            MuxerLogger.log("MotionPhotoMuxer", "setAppendPhotoFile false");
            motionPhotoMuxerBuilder.setVersion(MotionPhotoUtils.VERSION);
            //给视频添加包名标识
            motionPhotoMuxerBuilder.setPackageName(PackageIdHelper.hash(context.getPackageName()));
            Log.d("d", "execute start: ");
            errorCode = motionPhotoMuxerBuilder.execute();
            Log.d("d", "execute end errorCode: " + errorCode);
            motionPhotoMuxerBuilder.release();
        } catch (Exception e) {
            Log.d("d", "execute error: " + e);
            errorCode = ErrorCode.FAIL;
        } finally {
            // out may already be closed; closing again covers the paths where an exception came
            // before the first close. The temp file is deleted whether or not muxing succeeded.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (temp != null) {
                temp.delete();
            }
        }
        if (MotionPhotoUtils.DEBUG) {
            Log.d(TAG, "encode stream cost:" + (System.currentTimeMillis() - start));
        }
        MotionPhotoUtils.notifyMediaChange(mContext, new File(outPutDir, outPutFileName + LivePhotoConstants.Suffix.JPEG.value()));
        return errorCode.ordinal();
    }

    /**
     * Extracts the embedded video to outPutDir/outPutFileName, with no suffix added, and when hdr
     * is set tries to rewrite it in place as SDR. The result carries the image path and the video
     * path whatever the export status says, and the HDR outcome only reaches the log. Every caller
     * in this class passes true.
     */
    private LivePhotoResult
            getLivePhotoFromImage(String imagePath, String outPutDir, String outPutFileName, boolean hdr) {
        Log.d(TAG, "getLivePhotoFromImage() called with: imagePath = ["
                + imagePath + "], outPutDir = [" + outPutDir
                + "], outPutFileName = ["
                + outPutFileName + "]"
        );
        long startTime = System.currentTimeMillis();
        String videoPath = outPutDir + File.separator + outPutFileName;
        LivePhotoResult result = new LivePhotoResult();
        // exportVideo fills result and returns a status that goes only to CursorLogHelper;
        // imagePath and videoPath are set afterwards regardless.
        int msg = MotionPhotoUtils.exportVideo(imagePath, videoPath, result);

        CursorLogHelper.logMessage(msg,"getLivePhotoFromImage succeed: ",TAG);
        result.imagePath = imagePath;
        result.videoPath = videoPath;

        if (hdr) {
            HdrConverter hdrConverter = new HdrConverter();
            // The semaphore is read from HdrConverter's class rather than from hdrConverter, so
            // its permits are shared by every conversion in the process.
            Semaphore semaphore = HdrConverter.semaphore;
            Log.d("getVideoHDR2SDR", "ConvertHDR2SDR: " + videoPath);
            // Codes used below: 1 no video track, 11 no conversion needed, 13 no permit within 500
            // ms, 12 any exception around the task including the 5 s timeout, 99 any other
            // exception, and otherwise the task's result or that of replaceWithConverted.
            int errorCode;
            MediaExtractor videoExtractor = null;
            MediaExtractor audioExtractor = null;
            try {
                // Two extractors on the same file let the conversion task read video and audio
                // samples independently.
                videoExtractor = new MediaExtractor();
                audioExtractor = new MediaExtractor();
                videoExtractor.setDataSource(videoPath);
                audioExtractor.setDataSource(videoPath);
                int videoTrack = -1;
                int audioTrack = -1;
                // The scan stops as soon as one track of each kind is seen; until then a later
                // track of the same kind replaces the earlier one. A file without audio leaves
                // audioTrack at -1, and it is passed on that way.
                for (int track = 0; track < videoExtractor.getTrackCount(); track++) {
                    String mime = videoExtractor.getTrackFormat(track).getString("mime");
                    if (mime.startsWith("video/")) {
                        videoTrack = track;
                    } else if (mime.startsWith("audio/")) {
                        audioTrack = track;
                    }
                    if (videoTrack != -1 && audioTrack != -1) {
                        break;
                    }
                }
                int[] tracks = {videoTrack, audioTrack};
                if (tracks[0] == -1) {
                    Log.d("getVideoHDR2SDR", "videoTrack Not Found: " + videoPath);
                    errorCode = 1;
                } else {
                    MediaFormat trackFormat = videoExtractor.getTrackFormat(tracks[0]);
                    // This extend-info entry of the extracted video both decides whether
                    // conversion is needed and feeds the matrix below.
                    Object xdrMeta = MotionPhotoFiles.readExtendInfo(videoPath, "com.android.camera.xdr.meta");
                    if (!HdrConverter.needsConversion(trackFormat, xdrMeta)) {
                        Log.d("getVideoHDR2SDR", "Format NotNeed Convert: " + videoPath);
                        errorCode = 11;
                    } else {
                        // Conversion writes to a sibling temporary file; only a zero task result
                        // lets replaceWithConverted put it in place of videoPath.
                        String tempPath = videoPath + ".tmp.mp4";
                        int width = trackFormat.getInteger("width");
                        int height = trackFormat.getInteger("height");
                        String mime = trackFormat.getString("mime");
                        int frameRate = trackFormat.getInteger("frame-rate");
                        MediaFormat outputFormat = MediaFormat.createVideoFormat(mime, width, height);
                        // Bitrate is frame rate times 0.2 per pixel: 1920x1080 at 30 fps gives
                        // 2,073,600 × 0.2 × 30 = 12,441,600, cast to int.
                        outputFormat.setInteger("bitrate", (int) (frameRate * (width * height * 0.2F)));
                        outputFormat.setInteger("frame-rate", frameRate);
                        // The output keeps the source mime, size and frame rate, with a key frame
                        // every second.
                        outputFormat.setInteger("i-frame-interval", 1);
                        outputFormat.setInteger("color-standard", 1);
                        outputFormat.setInteger("color-transfer", 3);
                        outputFormat.setInteger("color-range", 2);
                        float[] matrix = new float[64];
                        // The 64-entry array is filled by HdrConverter from the metadata and
                        // handed to the task as its matrix.
                        HdrConverter.fillMatrix(matrix, xdrMeta);
                        // waitStart measures how long tryAcquire blocked; waits over 200 ms are
                        // logged with the free permits and the queue length.
                        long waitStart = SystemClock.elapsedRealtime();
                        ExecutorService executor = null;
                        boolean acquired = false;
                        try {
                            // only one conversion at a time; give up if the converter stays busy
                            if (!semaphore.tryAcquire(500L, TimeUnit.MILLISECONDS)) {
                                Log.e("getVideoHDR2SDR", "TANSTASH BUSY");
                                errorCode = 13;
                            } else {
                                // acquired records that a permit is held, so the finally releases
                                // only what was taken; after a failed tryAcquire nothing is
                                // released.
                                acquired = true;
                                long waited = SystemClock.elapsedRealtime() - waitStart;
                                if (waited > 200L) {
                                    Log.i("getVideoHDR2SDR", String.format("wait%dms start :%d, waiting queue:%d",
                                            waited, semaphore.availablePermits(), semaphore.getQueueLength()));
                                }
                                // The task runs on its own single thread so that get() can bound
                                // it to 5 seconds; a timeout lands in the catch below as code 12.
                                executor = Executors.newSingleThreadExecutor();
                                errorCode = (Integer) executor.submit(new HdrToSdrTask(hdrConverter, videoExtractor,
                                        audioExtractor, tracks, trackFormat, outputFormat, tempPath, matrix))
                                        .get(5L, TimeUnit.SECONDS);
                                if (errorCode == 0) {
                                    errorCode = HdrConverter.replaceWithConverted(videoPath, tempPath);
                                }
                            }
                        } catch (Exception e) {
                            Log.d("getVideoHDR2SDR", "Convert HDR2SDR time out");
                            errorCode = 12;
                        } finally {
                            if (executor != null) {
                                // shutdownNow interrupts the task, and waiting for it to end comes
                                // before the permit is released, the temp file is deleted and the
                                // extractors are released in the outer finally, because the task
                                // holds the extractors and tempPath.
                                executor.shutdownNow();
                                awaitTerminationQuietly(executor);
                            }
                            if (acquired) {
                                semaphore.release();
                            }
                            // The temporary output is removed in every outcome when it is present.
                            File tempFile = new File(tempPath);
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("getVideoHDR2SDR", "Convert HDR2SDR failed", e);
                errorCode = 99;
            } finally {
                // Extractors are released last, after any executor has fully terminated.
                if (videoExtractor != null) {
                    videoExtractor.release();
                }
                if (audioExtractor != null) {
                    audioExtractor.release();
                }
            }
            if (errorCode != 0) {
                Log.i(TAG, "videoPath Convert failed: " + videoPath + " errorcode: " + errorCode);
            }
            Log.i(TAG, "videoPath Convert succeed: " + videoPath + " errorcode: " + errorCode);
        }
        if (MotionPhotoUtils.DEBUG) {
            Log.d(TAG, "getLivePhotoFromImage cost:" + (System.currentTimeMillis() - startTime));
        }
        return result;
    }

    /**
     * Motion-photo hashes count as valid without a lookup because the video is in the image; other
     * hashes need a record from queryVideoByHash with a non-empty videoPath, and the file itself
     * is not checked.
     */
    private boolean isVideoPathValid(String livePhotoHash) {
        Log.d(TAG, "isVideoPathValid() called with: liveHash = [" + livePhotoHash + "]");
        if (livePhotoHash.startsWith("motionphoto")) {
            return true;
        }
        MotionPhotoUtils.ImageLiveInfo info = queryVideoByHash(livePhotoHash);
        if (info == null) {
            Log.i(TAG, "Error. can not find refer video liveHash. " + livePhotoHash);
            return false;
        }
        return !TextUtils.isEmpty(info.videoPath);
    }

    /**
     * Waits until the executor has terminated, retrying after each interrupt instead of giving up;
     * the interrupt is remembered and set again on the thread at the end so callers still see it.
     * Long.MAX_VALUE milliseconds makes each wait effectively unbounded, so the loop ends only on
     * termination.
     */
    private static void awaitTerminationQuietly(ExecutorService executor) {
        boolean interrupted = false;
        while (true) {
            try {
                if (executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS)) {
                    break;
                }
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

}
