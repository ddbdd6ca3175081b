package appinfo

import app.main.MainApplication

/**
 * The app's version name, as the web pages and the offline H5 kit are told it; read from the
 * package of the running application (null before it is created).
 */
object AppVersionProvider {

    @JvmStatic
    fun getAppVersion(): String? {
        val application = MainApplication.instance ?: return null
        return try {
            application.packageManager.getPackageInfo(application.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getVersion(): String = getAppVersion() ?: ""
}
