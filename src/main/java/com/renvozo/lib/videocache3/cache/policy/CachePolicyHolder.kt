/*
 * Declares a class with no members, state or behavior.
 */
package com.renvozo.lib.videocache3.cache.policy

class CachePolicyHolder {

}
