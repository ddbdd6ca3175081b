/*
 * Empty ViewModel base, so subclasses get only the standard ViewModel lifecycle.
 */
package app.basecompose

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {
}
