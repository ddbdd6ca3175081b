package com.renvozo.library.mtaigc.resource

/**
 * How a bitmap resource is transformed before upload; the default leaves it as it is.
 */
class ImageTransformation
