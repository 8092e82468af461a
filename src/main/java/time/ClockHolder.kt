package time

import experimentinjection.featureExperimentProvider

/** The feature experiment provider, under the holder name ProvidersModule reads it by. */
object ClockHolder {
    fun getClock() = featureExperimentProvider
}
