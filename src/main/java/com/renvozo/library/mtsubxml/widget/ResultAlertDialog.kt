package com.renvozo.library.mtsubxml.widget

import android.app.Activity
import android.content.DialogInterface
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference

/**
 * The SDK's result alert (pay success, redeem success, coin bonus): an optional picture, a title,
 * a content line and one confirm button. With a count-down the button shows the seconds left and
 * confirms by itself when they run out.
 */
object ResultAlertDialog {

    class Builder(private val activityRef: WeakReference<out Activity>) {
        @JvmField var cancelable: Boolean = true
        /** Title (the pages set it under either name). */
        @JvmField var title: String? = null
        @JvmField var titleText: String? = null
        @JvmField var contentText: String? = null
        /** Content text size in dp; 0 keeps the theme's size. */
        @JvmField var contentTextSize: Int = 0
        /** Seconds before the confirm button confirms by itself; 0 for no count-down. */
        @JvmField var countDownTime: Int = 0
        /** Picture above the texts: a URL ([backgroundImage]) or a drawable ([familyImageId]). */
        @JvmField var backgroundImage: String? = null
        @JvmField var familyImageId: Int = 0
        @JvmField var positiveText: String? = null
        @JvmField var positiveListener: DialogInterface.OnClickListener? = null

        fun setPositiveButton(@StringRes textRes: Int, listener: DialogInterface.OnClickListener?): Builder {
            positiveText = activityRef.get()?.getString(textRes)
            positiveListener = listener
            return this
        }

        fun setPositiveMsg(@StringRes textRes: Int, listener: DialogInterface.OnClickListener?): Builder =
            setPositiveButton(textRes, listener)

        fun build(themeResId: Int): MaskBackgroundDialog = create(themeResId)

        fun create(themeResId: Int): MaskBackgroundDialog {
            val activity = activityRef.get() ?: throw IllegalStateException("activity is gone")
            val context = ContextThemeWrapper(activity, themeResId)
            val dialog = MaskBackgroundDialog(activity, themeResId)
            val density = activity.resources.displayMetrics.density
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                val pad = (24 * density).toInt()
                setPadding(pad, pad, pad, pad)
            }
            val imageUrl = backgroundImage
            if (familyImageId != 0 || !TextUtils.isEmpty(imageUrl)) {
                val image = ImageView(context)
                if (familyImageId != 0) image.setImageResource(familyImageId)
                else Glide.with(activity).load(imageUrl).into(image)
                root.addView(image)
            }
            val titleValue = titleText ?: title
            if (!TextUtils.isEmpty(titleValue)) {
                root.addView(TextView(context).apply {
                    text = titleValue
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                })
            }
            if (!TextUtils.isEmpty(contentText)) {
                root.addView(TextView(context).apply {
                    text = contentText
                    gravity = Gravity.CENTER
                    if (contentTextSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentTextSize.toFloat())
                })
            }
            val button = TextView(context).apply {
                text = positiveText
                gravity = Gravity.CENTER
                val pad = (12 * density).toInt()
                setPadding(pad, pad, pad, pad)
                visibility = if (TextUtils.isEmpty(positiveText)) View.GONE else View.VISIBLE
            }
            button.setOnClickListener(DialogButtonClickListener(this, dialog))
            root.addView(button)
            dialog.setContentView(root)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(false)
            if (countDownTime > 0 && button.visibility == View.VISIBLE) {
                val label = positiveText
                val timer = object : CountDownTimer(countDownTime * 1000L, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        button.text = "$label (${(millisUntilFinished + 999) / 1000}s)"
                    }

                    override fun onFinish() {
                        if (dialog.isShowing) button.performClick()
                    }
                }
                dialog.setOnShowListener { timer.start() }
                dialog.setOnDismissListener { timer.cancel() }
            }
            return dialog
        }
    }
}
