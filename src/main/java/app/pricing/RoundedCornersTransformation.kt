/*
 * A Glide bitmap transformation that cuts a centered crop with the target's aspect ratio and
 * paints it into a pooled bitmap, rounding the top two corners and keeping the bottom ones square.
 * transform sizes the crop, scales the radius, and then draws through a BitmapShader shifted to
 * the crop's offset. equals, hashCode and the disk cache key all come from the class name alone,
 * so every instance compares equal and shares cache entries.
 */
package app.pricing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import java.security.MessageDigest

/**
 * Glide 圆角变换：按目标宽高比居中裁剪，只保留上方两个圆角。
 */
internal class RoundedCornersTransformation(
    context: FragmentActivity,
    private val radius: Float
) : Transformation<Bitmap> {
    private val bitmapPool: BitmapPool = Glide.get(context).bitmapPool
    private val cacheKey = RoundedCornersTransformation::class.java.name
    private val cacheKeyBytes = cacheKey.toByteArray(Charsets.UTF_8)

    override fun transform(
        context: Context,
        resource: Resource<Bitmap>,
        outWidth: Int,
        outHeight: Int
    ): Resource<Bitmap> {
        val source = resource.get()

        val widthValue: Int
        val heightValue: Int
        // For a wide target, the crop keeps the full source width and derives the height. If that
        // height is taller than the source, it keeps the full height and derives the width
        // instead. For example, a 1000x800 source with a 400x200 target gives a 1000x500 crop.
        if (outWidth > outHeight) {
            val cropRatio = outHeight.toFloat() / outWidth.toFloat()
            var candidateWidth = source.width
            var candidateHeight = (candidateWidth * cropRatio).toInt()
            if (candidateHeight > source.height) {
                candidateHeight = source.height
                candidateWidth = (candidateHeight * (outWidth.toFloat() / outHeight.toFloat())).toInt()
            }
            widthValue = candidateWidth
            heightValue = candidateHeight
        } else if (outWidth < outHeight) {
            // A tall target works the same way, starting from the full source height.
            val cropRatio = outWidth.toFloat() / outHeight.toFloat()
            var candidateHeight = source.height
            var candidateWidth = (candidateHeight * cropRatio).toInt()
            if (candidateWidth > source.width) {
                candidateWidth = source.width
                candidateHeight = (candidateWidth * (outHeight.toFloat() / outWidth.toFloat())).toInt()
            }
            widthValue = candidateWidth
            heightValue = candidateHeight
        } else {
            // A square target uses the shorter side of the source.
            widthValue = minOf(source.width, source.height)
            heightValue = widthValue
        }

        // 圆角半径按裁剪高度与目标高度的比例缩放
        val cornerRadius = heightValue.toFloat() / outHeight * radius

        // For the 1000x500 crop with a target height of 200 and a radius of 8, cornerRadius is
        // 500/200*8 = 20 pixels.
        val cropped = bitmapPool.get(widthValue, heightValue, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(cropped)
        val paint = Paint()

        val shader = BitmapShader(
            source,
            Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP
        )
        // The offsets center the crop; here the y offset is (800-500)/2 = 150. The shader is
        // shifted by the negated offsets, so the crop's top-left lands on the canvas origin.
        val offsetX = (source.width - widthValue) / 2
        val offsetY = (source.height - heightValue) / 2

        if (offsetX != 0 || offsetY != 0) {
            val matrix = Matrix()
            matrix.setTranslate((-offsetX).toFloat(), (-offsetY).toFloat())
            shader.setLocalMatrix(matrix)
        }

        paint.setShader(shader)
        paint.isAntiAlias = true

        // The rounded rectangle spans the whole canvas, so every pixel outside the corner arcs is
        // painted.
        val clippingRectF = RectF(0.0f, 0.0f, canvas.width.toFloat(), canvas.height.toFloat())
        canvas.drawRoundRect(clippingRectF, cornerRadius, cornerRadius, paint)

        // 用直角覆盖底部两个圆角
        canvas.drawRect(0.0f, canvas.height - cornerRadius, cornerRadius, canvas.height.toFloat(), paint)
        // The corner squares use the same shader paint, so they fill the bottom corners with the
        // matching source pixels.
        canvas.drawRect(
            canvas.width.toFloat() - cornerRadius,
            canvas.height - cornerRadius,
            canvas.width.toFloat(),
            canvas.height.toFloat(),
            paint
        )

        return BitmapResource.obtain(cropped, bitmapPool)!!
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundedCornersTransformation
    }

    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
    }
}
