/*
 * Wraps one Bitmap, the input type of writeImageToProjectDir.
 */
package com.renvozo.picchi.basic

import android.graphics.Bitmap

class BitmapHolder(val bitmap: Bitmap)
