/*
 * Launches a coroutine whose Exception goes to a callback instead of propagating.
 */
package utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object CoroutineHelper {
    fun launchSafely(scope: CoroutineScope, block: suspend () -> Unit, onError: (Throwable) -> Unit) =
        scope.launch { try { block() } catch (e: Exception) { onError(e) } }
}
