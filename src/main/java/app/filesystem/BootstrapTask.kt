/*
 * Declares one suspending operation that takes an Android Context and returns nothing.
 */
package app.filesystem

import android.content.Context

interface BootstrapTask {
   suspend fun bootstrap(context: Context)
}
