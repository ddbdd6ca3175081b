/*
 * Adds no overrides, so every RequestHelper.Callback member keeps its default body.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.RequestHelper

class EmptyRequestListener : RequestHelper.Callback
