/*
 * Wraps one Application instance in a read-only property for passing around.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application

class ApplicationHolder(val application: Application)
