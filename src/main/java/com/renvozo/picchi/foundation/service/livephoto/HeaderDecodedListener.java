/*
 * Forwards each ImageDecoder header callback to LivePhotoExporter$save$2.configureDecoder, passing
 * the decoder, image info and source through unchanged.
 */
package com.renvozo.picchi.foundation.service.livephoto;

import android.graphics.ImageDecoder;

public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        LivePhotoExporter$save$2.configureDecoder(imageDecoder, imageInfo, source);
    }
}
