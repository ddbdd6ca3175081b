/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.renvozo.mtimagekit.business.imageCore;

public class MTIKHairEffect {
}
