package app.upload

/** The vendor part of a device name in the User-Agent. */
object DeviceNameHelper {
    /**
     * The vendor to write before the model, or null when it is blank or the model already starts
     * with it (e.g. "Acme" and "Acme X1" give null, so the model stands alone).
     */
    @JvmStatic
    fun resolve(vendor: String?, model: String): String? {
        if (vendor.isNullOrEmpty()) return null
        if (model.startsWith(vendor, ignoreCase = true)) return null
        return vendor
    }
}
