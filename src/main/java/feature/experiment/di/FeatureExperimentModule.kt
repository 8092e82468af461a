/*
 * Returns experimentinjection.featureExperimentProvider unchanged, through a module-style getter.
 */
package feature.experiment.di

object FeatureExperimentModule {
    fun getFeatureExperimentProvider() = experimentinjection.featureExperimentProvider
}
