package com.renvozo.library.analytics.base.content;

/**
 * Stand-in for the analytics SDK's base config type (the maker's SDK layer, not in the tree): only
 * handed through Gid.GidProvider.get.
 */
public class BaseTConfig {
}
