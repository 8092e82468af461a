/*
 * Declares one suspending operation that takes an Android Context and returns a Uri.
 */
package app.filesystem

import android.content.Context
import android.net.Uri

interface UnlockTask {
   suspend fun unlock(context: Context): Uri
}
