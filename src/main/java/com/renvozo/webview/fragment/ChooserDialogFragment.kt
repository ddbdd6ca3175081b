/*
 * Bottom-sheet dialog offering camera, gallery and cancel choices. All three items share one
 * DialogFlagClickListener built around this fragment. chooserType sets the title: 1 uses the video
 * title, 2 the image-or-video title, any other value keeps the layout's own title. Without a
 * clickListener the dialog dismisses itself and builds no view. When the view is torn down while
 * itemClicked is still false, the clickListener is called with the cancel view.
 */
package com.renvozo.webview.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renvozo.webview.R

/**
 * 选择拍摄或从相册选取的弹窗
 */
class ChooserDialogFragment(private val chooserType: Int = 0) : DialogFragment() {
    @JvmField
    var clickListener: View.OnClickListener? = null
    /**
     * Stays false until set from outside, and while false, onDestroyView reports the close as a
     * cancel.
     */
    @JvmField
    var itemClicked = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null listener means no one would hear the choice, so the dialog closes and returns no
        // view.
        if (clickListener == null) {
            this.dismissAllowingStateLoss()
            return null
        }
        return inflater.inflate(R.layout.web_view_fragment_chooser, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (!itemClicked) {
            // Passes the cancel view, so closing by back press or outside touch reaches the
            // listener like a tap on cancel.
            clickListener?.onClick(view?.findViewById(R.id.tv_cancel))
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes.gravity = Gravity.BOTTOM
            // Setting the attributes back onto the window applies the width and gravity edits made
            // above.
            it.attributes = it.attributes
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listener = DialogFlagClickListener(this)
        // For example, chooserType 1 shows the add-video title and 2 the image-or-video title.
        if (chooserType == 1) {
            view.findViewById<TextView>(R.id.tv_title)!!.setText(R.string.web_view_add_video)
        } else if (chooserType == 2) {
            view.findViewById<TextView>(R.id.tv_title)!!.setText(R.string.web_view_add_image_or_video)
        }
        view.findViewById<View>(R.id.tv_camera)!!.setOnClickListener(listener)
        view.findViewById<View>(R.id.tv_gallery)!!.setOnClickListener(listener)
        view.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener(listener)
    }
}
