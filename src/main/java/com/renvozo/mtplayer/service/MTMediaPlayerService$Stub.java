package com.renvozo.mtplayer.service;

import abtesting.ABTestingProvider;

/**
 * Adds nothing of its own; all behaviour comes from ABTestingProvider.
 */
public final class MTMediaPlayerService$Stub extends ABTestingProvider {
}
