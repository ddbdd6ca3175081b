package app.upload2

import com.renvozo.library.mtaigc.MtAigcError

/**
 * Success paths give a url and a null error; failure paths give a null url and an error.
 */
data class UploadResponse(val url: String?, val error: MtAigcError?)
