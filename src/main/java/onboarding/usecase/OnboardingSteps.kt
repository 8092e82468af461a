/*
 * Registers onboarding steps with ProviderModule and holds an injected user-key step in an Inject
 * value. runUserKeyStep casts that value to a Provider and calls it; a value of any other type
 * throws ClassCastException.
 */
package onboarding.usecase

import defaults.DefaultStepSource
import app.provider.ProviderModule
import inject.Inject
import primary.primaryStepProvider
import secondary.secondaryStepProvider
import steps.CombinedStep
import steps.EmptyStep
import steps.SingleSourceStep

val userKeyStep = Inject()

val singleSourceStepProvider = ProviderModule.provide { SingleSourceStep { DefaultStepSource } }

val combinedStepProvider = ProviderModule.provide {
    // Bound references to each provider's invoke are passed, so the primary and secondary steps
    // are resolved only when CombinedStep calls them.
    CombinedStep(primaryStepProvider::invoke, secondaryStepProvider::invoke)
}

val emptyStepProvider = ProviderModule.provide { EmptyStep() }

// The held value is a provider; invoking it resolves the step.
suspend fun runUserKeyStep() = (userKeyStep.value as ProviderModule.Provider<*>)()
