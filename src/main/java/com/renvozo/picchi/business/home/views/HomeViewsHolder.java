/*
 * Declares an empty final class with no fields or methods.
 */
package com.renvozo.picchi.business.home.views;

public final class HomeViewsHolder {}
