package com.renvozo.pug.monitor

/**
 * Session source that an app may hand to PugConfig; the session id itself lives in [PugMonitor].
 */
interface PugSessionDelegate
