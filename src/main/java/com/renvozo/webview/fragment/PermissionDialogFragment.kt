/*
 * Dialog telling the user that a permission is turned off, with a cancel button and a settings
 * button. The secondary constructor picks the title and description resources from the permission.
 * WRITE_EXTERNAL_STORAGE gets the album texts; CAMERA and any other permission get the camera
 * texts. The album description is formatted with the name returned by Logger.getAppName.
 * dismissCallback runs on every dismiss. The dialog is 280 dp wide and cannot be closed by back
 * press or outside touch.
 */
package com.renvozo.webview.fragment

import android.Manifest
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.renvozo.webview.R
import com.renvozo.webview.utils.Logger
import ui.display.DisplayUtils

/**
 * 提示开启权限的弹窗
 */
class PermissionDialogFragment : DialogFragment {

    /**
     * The camera texts are the defaults, so an instance built with the no-argument constructor
     * shows the camera prompt.
     */
    @StringRes
    private var titleRes: Int = R.string.web_view_turn_on_camera_permission

    @StringRes
    private var descRes: Int = R.string.web_view_turn_on_camera_permission_desc

    /**
     * Null when the no-argument constructor is used, and then dismissing notifies no one.
     */
    private var dismissCallback: (() -> Unit)? = null

    /**
     * The fragment framework needs a no-argument constructor to recreate the fragment.
     */
    constructor() : super()

    constructor(permission: String = Manifest.permission.CAMERA, dismissCallback: (() -> Unit)? = null) : this() {
        this.dismissCallback = dismissCallback
        // Permissions other than the two listed here keep the camera defaults set on the fields.
        when (permission) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                titleRes = R.string.web_view_turn_on_album_permission
                descRes = R.string.web_view_turn_on_album_permission_desc
            }
            Manifest.permission.CAMERA -> {
                titleRes = R.string.web_view_turn_on_camera_permission
                descRes = R.string.web_view_turn_on_camera_permission_desc
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.webview_fragment_permission, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismiss handling, however the dialog was closed.
        dismissCallback?.invoke()
    }

    override fun onStart() {
        super.onStart()
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let { window ->
            window.attributes.width = DisplayUtils.dpToPx(window.context, 280f)
            window.attributes = window.attributes
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title)!!.setText(titleRes)
        // The choice is made by resource id: only the album description takes a format argument.
        if (descRes == R.string.web_view_turn_on_album_permission_desc) {
            // The app name fills the placeholder in the album description string.
            val desc = getString(descRes, Logger.getAppName(view.context))
            view.findViewById<TextView>(R.id.tv_content)!!.text = desc
        } else {
            view.findViewById<TextView>(R.id.tv_content)!!.setText(descRes)
        }
        // The cancel and settings buttons each get a listener built around this fragment.
        view.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener(DismissClickListener(this))
        view.findViewById<View>(R.id.tv_settings)!!.setOnClickListener(SettingsClickListener(this))
    }
}
