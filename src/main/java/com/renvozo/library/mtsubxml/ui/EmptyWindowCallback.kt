package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.TalneNixXmlLauncher

/**
 * Adds no behaviour of its own to TalneNixXmlLauncher.EmptyListener.
 */
class EmptyWindowCallback : TalneNixXmlLauncher.EmptyListener
