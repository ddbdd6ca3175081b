/*
 * Base for task handlers that carry the MtAigcRequest they were built for.
 */
package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.MtAigcRequest

abstract class AigcRequestTask(val request: MtAigcRequest) : AigcTaskHandler()
