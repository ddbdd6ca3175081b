/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package com.renvozo.library.appcia.crash.utils;

public final class UnusedUtilityA {
}
