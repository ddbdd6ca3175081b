/*
 * Empty final class with no fields, methods or constructors.
 */
package com.renvozo.webview.mtscript;

public final class PlaceholderScript {
}
