package app.onboarding

/**
 * Sealed class representing different states of the free plan information.
 */
sealed class FreePlanState {
    /**
     * Represents that the free plan size information loading is in progress.
     */
    object FreePlanStateLoading : FreePlanState()

    /**
     * Groups the finished outcomes. FreePlanStateLoading sits outside it, so matching
     * FreePlanResult excludes loading.
     */
    sealed class FreePlanResult : FreePlanState() {
        /**
         * Represents that the free plan size information is available.
         *
         * @property freePlanSize The storage capacity of the free plan.
         */
        data class FreePlanKnown(val freePlanSize: Long) : FreePlanResult() {
            /**
             * For example, FreePlanKnown(5) prints "Known(freePlanSize=5)", not the data class
             * default name.
             */
            override fun toString(): String = "Known(freePlanSize=$freePlanSize)"
        }

        /**
         * Represents that the free plan size information is not available.
         */
        object FreePlanUnavailable : FreePlanResult()
    }
}
