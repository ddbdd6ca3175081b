/*
 * Declares how to read and replace an Android Context.
 */
package app.context

import android.content.Context

interface ContextProvider {
  fun getContext(): Context

  fun setContext(context: Context)
}
