/*
 * Rebuilds a public-key credential DOM exception from caller options and a message, keeping the
 * create or get kind of the exception it was given. The mapping lives in a static companion
 * function, and the class's own overrides return fixed values.
 */
package app.credential

import app.dom.CredentialOptions

import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialDomException
import androidx.credentials.internal.FrameworkClassParsingException

import com.xiaomi.push.m

public class CredentialExceptionMapper : m {

    public companion object {
        @JvmStatic
        @Throws(FrameworkClassParsingException::class)
        public fun mapException(options: CredentialOptions, message: String, exception: Exception?): Exception {
            // Only the runtime type of the exception is used, not its contents. A null and every
            // other type fall to the throwing branch.
            return when (exception) {
                is CreatePublicKeyCredentialDomException -> {
                    CreatePublicKeyCredentialDomException(options, message)
                }
                is GetPublicKeyCredentialDomException -> {
                    GetPublicKeyCredentialDomException(options, message)
                }
                else -> {
                    throw FrameworkClassParsingException()
                }
            }
        }
    }

    override fun a_6(): Boolean = false

    override fun a(): String? = null
}
