/*
 * Exposes five shared CanvasImage values built from HTTP Cache-Control directive names, as JVM
 * static fields that Java code reads directly.
 */
package io.ktor.client.plugins.cache

import header.CanvasImage

public class a_2 {

    public companion object {
        @JvmField
        public val a = CanvasImage("no-store")

        @JvmField
        public val b = CanvasImage("no-cache")

        @JvmField
        public val c = CanvasImage("private")

        @JvmField
        public val d = CanvasImage("only-if-cached")

        @JvmField
        public val e = CanvasImage("must-revalidate")
    }
}
