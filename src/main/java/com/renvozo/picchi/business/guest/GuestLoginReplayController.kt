/*
 * Declares a class with no members, state or constructor parameters.
 */
package com.renvozo.picchi.business.guest

class GuestLoginReplayController
