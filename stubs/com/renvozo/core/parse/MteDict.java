package com.renvozo.core.parse;

/**
 * Stand-in for the image core's parsed configuration dictionary (libmttypes, not available
 * here); the image kit only passes it along.
 */
public class MteDict {
}
