package experimentdi

import experimentinjection.featureExperimentProvider

/** The experiment service's provider. */
object ExperimentProviders {
    fun featureExperiment() = featureExperimentProvider
}
