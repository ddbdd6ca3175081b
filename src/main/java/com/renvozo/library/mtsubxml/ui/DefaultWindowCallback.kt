package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.TalneNixXmlLauncher

/**
 * Declares no members, so all behaviour comes from TalneNixXmlLauncher.EmptyListener.
 */
class DefaultWindowCallback : TalneNixXmlLauncher.EmptyListener
