/*
 * Toggles the redeem-code hints as the user types: three or more characters in the input show
 * validCodeView and hide shortCodeView, and fewer do the opposite.
 */
package com.renvozo.library.mtsubxml.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class RedeemCodeTextWatcher(val activity: LanveBexRedeemCodeActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { //暂不处理

    }

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Reads the input field rather than s; binding must be set, or !! throws.
        val binding = activity.binding!!
        if (binding.redeemCodeInput.text.toString().length > 2) {
            binding.shortCodeView.visibility = View.GONE
            binding.validCodeView.visibility = View.VISIBLE
        } else {
            binding.shortCodeView.visibility = View.VISIBLE
            binding.validCodeView.visibility = View.GONE
        }
    }

    override fun afterTextChanged(s: Editable?) { //暂不处理
    }
}
