/*
 * Launches an intent for a result from an invisible helper fragment and passes the outcome to a
 * ResultCallback. showFragment waits until the activity is resumed, then adds this fragment with
 * no container. The first onResume starts the stored intent and clears it. The next onResume finds
 * the intent null and removes the fragment. A matching onActivityResult forwards the result code
 * and data to the callback. If starting the intent throws, the callback gets RESULT_CANCELED with
 * an empty Intent and the fragment removes itself at once.
 */
package com.renvozo.webview.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

/**
 * 包一下携带结果返回的 intent
 */
class ActivityResultFragment(var intent: Intent? = null, val callback: ResultCallback? = null) : Fragment() {

    /**
     * Gets the raw result code and data of the launched activity; data may be null.
     */
    interface ResultCallback {
        fun onResult(resultCode: Int, data: Intent?)
    }

    fun showFragment(activity: FragmentActivity) {
        // Deferring to the resumed state keeps the add transaction from running while the activity
        // is stopped or paused.
        activity.lifecycleScope.launchWhenResumed {
            val fragmentManager = activity.supportFragmentManager
            // Container id 0 attaches the fragment without putting its view into any layout, so
            // the fragment exists only to receive the result.
            fragmentManager.beginTransaction()
                .add(0, this@ActivityResultFragment, TAG)
                .commitAllowingStateLoss()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results sent with other request codes are ignored, so only the intent launched in
        // onResume reaches the callback.
        if (requestCode == REQUEST_CODE) {
            callback?.onResult(resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returns an empty View because the fragment has nothing to show.
        return View(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // Copied into a local so the smart cast to non-null holds for the call below.
        val intent = this.intent
        if (intent == null) {
            // intent 已经启动过，移除自身
            val fragmentManager = requireActivity().supportFragmentManager
            fragmentManager.beginTransaction()
                .remove(this@ActivityResultFragment)
                .commitAllowingStateLoss()
        } else {
            try {
                startActivityForResult(intent, REQUEST_CODE)
                // Clearing the intent means the resume after returning from the launched activity
                // takes the remove branch instead of launching again.
                this.intent = null
            } catch (e: Exception) {
                this.intent = null
                // The empty Intent gives the callback non-null data even though nothing ran.
                callback?.onResult(Activity.RESULT_CANCELED, Intent())
                requireActivity().supportFragmentManager.beginTransaction()
                    .remove(this@ActivityResultFragment)
                    .commitAllowingStateLoss()
            }
        }
    }

    companion object {
        private const val TAG = "ActivityResultFragment"
        private const val REQUEST_CODE = 0x2B7
    }
}
