package com.renvozo.library.optimus.apm.File

import java.io.File

/**
 * A file that goes with an APM report, and the kind under which the server files it.
 */
class ApmFile(val file: File, val type: String)
