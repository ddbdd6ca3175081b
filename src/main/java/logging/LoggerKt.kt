/*
 * Returns an SLF4J logger looked up by name through LoggerFactory.
 */
package logging

import org.slf4j.Logger
import org.slf4j.LoggerFactory

fun getLogger2(name: String): Logger {
    return LoggerFactory.getLogger(name)
}
