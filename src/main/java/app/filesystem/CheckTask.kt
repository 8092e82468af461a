/*
 * Declares one suspend call, taking no input, that answers a Plan.
 */
package app.filesystem

import com.cyrelor.android.modules.network.domain.model.Plan

interface CheckTask {
   /**
    * Takes no arguments.
    */
   suspend fun check(): Plan
}
