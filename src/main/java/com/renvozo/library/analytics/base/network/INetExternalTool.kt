package com.renvozo.library.analytics.base.network

/**
 * The app's own way of judging network quality, handed to the SDK through
 * TeemoIrregularUtils.setExternalNetworkTool.
 */
interface INetExternalTool
