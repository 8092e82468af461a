/*
 * Shares one process-wide nullable boolean state flow, starting at null.
 */
package app.scope

import kotlinx.coroutines.flow.MutableStateFlow

object ScopeHolder {
    @JvmStatic
    val scope: MutableStateFlow<Boolean?> = MutableStateFlow(null)
}
