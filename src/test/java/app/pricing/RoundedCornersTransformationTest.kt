package app.pricing

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoundedCornersTransformationTest {

    private fun transform(transformation: RoundedCornersTransformation, activity: FragmentActivity,
                          width: Int, height: Int, outWidth: Int, outHeight: Int): Bitmap {
        val source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        return transformation.transform(activity, BitmapResource.obtain(source, BitmapPoolAdapter())!!, outWidth, outHeight).get()
    }

    @Test
    fun everyImageGetsTheSameTopCorners() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val transformation = RoundedCornersTransformation(activity, 10f)

        // A 200 x 100 picture shown at 100 x 50 keeps its height, so its corners have a radius of 20:
        // (8, 8) lies inside the rounded corner, and so for the next image too.
        repeat(2) {
            assertEquals(255, Color.alpha(transform(transformation, activity, 200, 100, 100, 50).getPixel(8, 8)))
        }
    }

    @Test
    fun aPortraitPictureInASquareIsCroppedToItsWidth() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val result = transform(RoundedCornersTransformation(activity, 10f), activity, 100, 200, 50, 50)

        assertEquals(100, result.width)
        assertEquals(100, result.height)
    }
}
