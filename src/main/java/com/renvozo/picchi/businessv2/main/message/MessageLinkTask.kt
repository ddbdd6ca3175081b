/*
 * Declares an internal class implementing SuspendTask, with no body of its own.
 */
package com.renvozo.picchi.businessv2.main.message

import com.renvozo.picchi.basic.scheduler.SuspendTask

internal class MessageLinkTask: SuspendTask
