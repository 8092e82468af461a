package experiment

// The name HiveDiskApplication calls experimentinjection.featureExperimentProvider by.
fun featureExperimentProvider() = experimentinjection.featureExperimentProvider
