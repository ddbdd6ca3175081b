package com.heytap.msp.push.service;

/**
 * The OPPO push SDK's data-message service for older OPPO push versions (stand-in).
 */
public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
