/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.renvozo.picchi.business.home.views;

public final class EmptyHolder {
}
