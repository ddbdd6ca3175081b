package account

/**
 * What happened in the account flow, as AccountManager.accountChangeEvent hands it to its
 * collectors (the sign-in/out initializer emits the login ones; the collectors match on these).
 */
sealed class AccountActions {
    object LoginAction : AccountActions()
    object RegisterAction : AccountActions()
    object SwitchAccountAction : AccountActions()
    object LogoutAction : AccountActions()
    object RefreshAction : AccountActions()
    object UnbindAction : AccountActions()
    object CancelAction : AccountActions()
    object DismissAction : AccountActions()
    object FailedAction : AccountActions()
}
