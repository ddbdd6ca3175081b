/*
 * Declares an empty class with no members, constructor parameters or supertype.
 */
package com.renvozo.library.mtsubxml.h5.script

class PlaceholderScript
