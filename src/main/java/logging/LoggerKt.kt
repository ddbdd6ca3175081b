package logging

import log.Logger
import log.LoggerFactory

/**
 * Passes the name unchanged to LoggerFactory and returns its logger.
 */
fun getLogger2(name: String): Logger {
    return LoggerFactory.getLogger(name)
}
