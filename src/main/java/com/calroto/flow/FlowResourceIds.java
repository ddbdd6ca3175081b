/*
 * Final class whose only constructor is private, so it cannot be instantiated.
 */
package com.calroto.flow;

public final class FlowResourceIds {
    private FlowResourceIds() { }
}
