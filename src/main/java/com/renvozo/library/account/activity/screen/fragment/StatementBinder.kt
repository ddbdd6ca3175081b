/*
 * Routes a single Function1 call by kind. Kind 0 passes a Boolean to
 * AccountAgreeRuleFragment.onAgreeStateChanged. Other kinds call g on an e_2 argument with 0 and
 * either the target string (kind 1) or the query's sessionId.
 */
package com.renvozo.library.account.activity.screen.fragment

import O0.e_2
import com.renvozo.picchi.foundation.db.SessionQueries

internal class StatementBinder(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke( p0: Any?): Any? {
        when (kind) {
          0 -> return (this.target as AccountAgreeRuleFragment).onAgreeStateChanged( p0 as Boolean )
          1 -> {
            (p0 as e_2).g( 0, this.target as String )
            return Unit
          }
          else -> {
            (p0 as e_2).g( 0, (this.target as SessionQueries.SelectOverwriteByIdQuery).sessionId )
            return Unit
          }
        }
    }
}
