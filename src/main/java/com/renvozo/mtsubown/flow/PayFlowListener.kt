package com.renvozo.mtsubown.flow

/**
 * The pay flow under way, kept on the shared PayDefaults (flowListener) while the own pay
 * platform's cashier runs; starting another flow replaces it.
 */
class PayFlowListener(val context: PayFlowContext)
