/*
 * Single-method callback that returns a boolean when invoked without arguments.
 */
package com.calroto.flow.plugin;

public interface ICallbackBool {
    boolean onCallback();
}
