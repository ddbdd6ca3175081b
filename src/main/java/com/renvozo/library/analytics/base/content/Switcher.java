package com.renvozo.library.analytics.base.content;

/**
 * Run-time switches of the SDK; NETWORK allows it to use the network (on once the policy is agreed).
 */
public enum Switcher {
    NETWORK
}
