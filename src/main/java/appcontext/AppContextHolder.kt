package appcontext

import android.annotation.SuppressLint
import android.content.Context

/**
 * The application context for code that has none at hand (preferences, upload, files). The
 * application sets it once at start, before any reader runs.
 */
object AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context
}
