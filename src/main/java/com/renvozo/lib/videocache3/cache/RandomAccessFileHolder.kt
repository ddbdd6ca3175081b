/*
 * Mutable holder for a RandomAccessFile that may be null or replaced later.
 */
package com.renvozo.lib.videocache3.cache

import java.io.RandomAccessFile

class RandomAccessFileHolder(var file: RandomAccessFile? = null)
