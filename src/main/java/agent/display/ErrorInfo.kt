/*
 * Holds an immutable error description. Only errorType and shouldShowImagePickerSection are
 * required; code and message default to null.
 */
package agent.display

import androidx.compose.runtime.Immutable
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.solratro.model.ErrorType

@Immutable
data class ErrorInfo(
    val errorType: ErrorType,
    val errorCode: ErrorCode? = null,
    val message: String? = null,
    val shouldShowImagePickerSection: Boolean,
)
