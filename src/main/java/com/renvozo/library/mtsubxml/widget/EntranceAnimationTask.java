/*
 * Plays a dialog container's entrance. Over 500 ms the container moves up by half the root height
 * plus half its own height, while it scales from 0.5 to 1.25. A four-step bounce set that settles
 * the scale at 1.0 is handed to StartAnimatorListener on the entrance set. Before the entrance
 * starts, a DelayedDismissTimer is started and stored on the CountdownDialog.
 */
package com.renvozo.library.mtsubxml.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class EntranceAnimationTask implements Runnable {
    public final ConstraintLayout container;
    public final CountdownDialog callback;
    public EntranceAnimationTask(ConstraintLayout container, CountdownDialog callback) {
        this.container = container;
        this.callback = callback;
    }
    @Override
    public final void run() {
        // 初始状态
        container.setScaleX(0.5f);
        container.setScaleY(0.5f);
        container.setAlpha(1f);
        container.setRotationY(0f);

        // The heights are read when the task runs. If the views are not laid out yet, both are 0
        // and the translation is 0.
        float rootHeight = container.getRootView().getHeight();
        float containerHeight = container.getHeight();

        // 平移动画 (Y轴)
        ObjectAnimator translateY = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y,
                                0,
                                -(containerHeight / 2 + rootHeight / 2));
        translateY.setDuration(500);
        translateY.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.0f, 1.0f));

        // 缩放动画
        float firstScale = 1.25f; // 初始放大倍数
        AnimatorSet scaleAnimator = new AnimatorSet();
        scaleAnimator.playTogether(
                ObjectAnimator.ofFloat(container, View.SCALE_X, 0.5f, firstScale),
                ObjectAnimator.ofFloat(container, View.SCALE_Y, 0.5f, firstScale)
        );
        scaleAnimator.setInterpolator(new PathInterpolator(0.18f, 0.0f, 0.7f, 1.0f));
        scaleAnimator.setDuration(500);

        // 回弹缩放动画
        AnimatorSet scaleYAnim1 = CountdownDialog.createBounceStep(container, firstScale, 0.95f, 250, 0.7f, 0.7f);
        AnimatorSet scaleYAnim2 = CountdownDialog.createBounceStep(container, 0.95f, 1.03f, 167, 0.7f, 0.7f);
        AnimatorSet scaleYAnim3 = CountdownDialog.createBounceStep(container, 1.03f, 0.99f, 167, 0.7f, 0.5f);
        AnimatorSet scaleYAnim4 = CountdownDialog.createBounceStep(container, 0.99f, 1.0f, 167, 0.5f, 0.5f);

        AnimatorSet scaleYAnimatorSet = new AnimatorSet();
        scaleYAnimatorSet.playSequentially(
                scaleYAnim1,
                scaleYAnim2,
                scaleYAnim3,
                scaleYAnim4
        );

        // The dismiss timer starts before the entrance animation, so its delay overlaps the
        // entrance.
        callback.dismissTimer = new DelayedDismissTimer(container, callback).start();
        // 全自动流程 (入场 + 设置退场定时器)
        AnimatorSet entranceSet = new AnimatorSet();
        entranceSet.playTogether(translateY,scaleAnimator);
        // The bounce set goes to StartAnimatorListener instead of joining the entrance set.
        entranceSet.addListener(new StartAnimatorListener(scaleYAnimatorSet));
        entranceSet.start();
        // 设置相机距离
        container.setCameraDistance(container.getResources().getDisplayMetrics().density * 4000);
    }
}
