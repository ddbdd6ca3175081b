/*
 * Runs one of three unrelated tasks chosen by the tag a, casting the untyped arguments b and c to
 * whatever that case expects. Tag 0 passes an error held in a Ref.ObjectRef to the controller's
 * g() callback. Tag 1 sets the gravity and height of a TextView and the top margin of a
 * PaymentDialogController footer. Any other tag saves a storage key/value pair and then posts the
 * script's default command. If a tag is paired with arguments of the wrong types, the casts throw
 * ClassCastException.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.exceptions.GetCredentialException
import com.renvozo.library.mtsubxml.ui.PaymentDialogController
import com.renvozo.webview.mtscript.MTCommandStorageScript
import com.renvozo.webview.utils.StorageUtils
import display.DensityUtils
import kotlin.jvm.internal.Ref

public class b_2(
    @JvmField public val a: Int,
    @JvmField public val b: Any?,
    @JvmField public val c: Any?
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    public override fun run() {
        when (a) {
            0 -> {
                val controller = b as CredentialProviderGetSignInIntentController
                // The error is read from result.element when run executes, not when this object is
                // built, so a value stored into the ref before then is still reported.
                val result = c as Ref.ObjectRef<GetCredentialException>
                (controller.g() as CredentialManagerCallback<*, GetCredentialException>).onError(result.element)
            }
            1 -> {
                val view = b as TextView
                val controller = c as PaymentDialogController
                val text = view.text
                // A single visible line sits at the bottom, anything else at the top
                var gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                // Example: visible text "OK" laid out on one line gets BOTTOM, while blank text, a
                // hidden view or text wrapped onto two lines keeps TOP; lineCount is 0 before the
                // first layout, which also passes the <= 1 test.
                if (text != null && text.isNotBlank() && view.visibility == View.VISIBLE && view.lineCount <= 1) {
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                }
                // Each view property is written only when it differs from the current value, which
                // avoids setter calls and the relayouts they can trigger when nothing changed.
                if (view.gravity != gravity) {
                    view.gravity = gravity
                }
                if (view.textAlignment != View.TEXT_ALIGNMENT_CENTER) {
                    view.textAlignment = View.TEXT_ALIGNMENT_CENTER
                }
                val layoutParams = view.layoutParams as? ConstraintLayout.LayoutParams
                if (layoutParams != null && layoutParams.height != ConstraintLayout.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                    // The params are reassigned so that the view applies the changed height;
                    // changing the object's fields alone does not request a layout.
                    view.layoutParams = layoutParams
                }
                val marginTop = DensityUtils.dpToPx(12)
                val footerView = controller.footerView
                // If there is no footer, or its params are not ConstraintLayout params, its margin
                // is left as it is.
                if (footerView != null) {
                    val layoutParams2 = footerView.layoutParams as? ConstraintLayout.LayoutParams
                    if (layoutParams2 != null && layoutParams2.topMargin != marginTop) {
                        layoutParams2.topMargin = marginTop
                        footerView.layoutParams = layoutParams2
                    }
                }
            }
            else -> {
                val script = b as MTCommandStorageScript
                val model = c as MTCommandStorageScript.Model
                // The value is saved before the message is posted, so the script posts only after
                // storage has been updated.
                StorageUtils.save(model.key, model.value)
                script.doJsPostMessage(script.getDefaultCmdJsPost())
            }
        }
    }
}
