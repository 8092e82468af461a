/*
 * Declares one suspending wake call returning the network layer's UserProfile.
 */
package app.filesystem

import com.cyrelor.android.modules.network.domain.model.UserProfile

interface WakeTask {
   /**
    * Takes no arguments.
    */
   suspend fun wake(): UserProfile
}
