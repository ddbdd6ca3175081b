package com.renvozo.library.appcia.trace.block

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.animation.PathInterpolator
import android.view.View
import com.renvozo.library.mtsubxml.widget.CountdownDialog
import com.renvozo.library.mtsubxml.widget.DismissAnimatorListener

/**
 * CountdownDialog's exit animation, once type 1 of the merged task d_2 (BlockTask): the view
 * shrinks into the dialog's target point, then the listener gets the dialog. Belongs with
 * CountdownDialog (subscribe-sdk) when that dialog is written.
 */
internal object CountdownDialogExitAnimation {
    fun dialogAnimate(view: View, dialog: CountdownDialog) {
        // Reset first, so a repeated run starts from full size and opacity.
        view.scaleX = 1f
        view.scaleY = 1f
        view.alpha = 1f
        // Moves the view's centre onto the target. For example, left 100, width 200 and targetX
        // 500 give 500 - 100 - 100 = 300. Integer division truncates odd sizes.
        val toTranslationX = (dialog.targetX - view.left - view.width / 2).toFloat()
        val toTranslationY = (dialog.targetY - view.top - view.height / 2).toFloat()
        val transX =
            ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_X,
                view.translationX,
                toTranslationX
            ).apply {
                duration = 500
                interpolator = PathInterpolator(0.8f, 0f, 1f, 1f)
            }
        val transY =
            ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_Y,
                view.translationY,
                toTranslationY
            ).apply {
                duration = 500
                interpolator = PathInterpolator(0.8f, 0f, 1f, 1f)
            }
        val scale = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.0f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.0f)
            )
            interpolator = PathInterpolator(0.32f, 0f, 0.7f, 1f)
            duration = 500
        }

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(transY, transX, scale)
        // All three run together for 500 ms. The listener gets the dialog when the set ends.
        animatorSet.addListener(DismissAnimatorListener(dialog))
        animatorSet.start()
    }

}
