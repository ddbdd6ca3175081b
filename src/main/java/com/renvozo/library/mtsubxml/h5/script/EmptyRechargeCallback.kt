/*
 * Implements RechargeFragment.RechargeCallback without overriding anything, so its inherited
 * behavior stays unchanged.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.library.mtsubxml.ui.RechargeFragment

class EmptyRechargeCallback:RechargeFragment.RechargeCallback{
}
