package cpp.bmp.api

import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Stand-in for the kit's NDK (AImageDecoder) decoder of API 30 and up, whose native library
 * can't be had here: it decodes through the platform ImageDecoder, as ImageDecoderApi does.
 */
@RequiresApi(Build.VERSION_CODES.R)
class KitApi30NDK : ImageDecoderApi()
