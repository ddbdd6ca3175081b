/*
 * Supplies an implementation of TalneNixXmlLauncher.EmptyListener that adds no members of its own.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.TalneNixXmlLauncher

class NoOpWindowCallback : TalneNixXmlLauncher.EmptyListener
