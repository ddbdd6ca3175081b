/*
 * Click listener that holds an optional window host and an activity; on a click it only checks
 * whether the host is present.
 */
package com.renvozo.library.mtsubxml.widget

import android.view.View
import app.vip.ui.BackCallbackActivity
import com.renvozo.library.mtsubxml.host.WindowHost

class ActivityClickListener(
	private val host: WindowHost?,
	private val context: BackCallbackActivity,
) : View.OnClickListener
{
	override fun onClick(view: View)
	{
		if (host != null)
		{
		}
	}
}
