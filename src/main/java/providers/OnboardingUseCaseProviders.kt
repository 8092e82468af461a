/*
 * Wraps three ProvidersModule bindings as onboarding use cases by handing each one a bound method
 * reference.
 */
package providers

import app.continuation.ProvidersModule
import app.provider.ProviderModule
import usecase.CreateUserKeyUseCase
import usecase.CreateWorkspaceUseCase
import usecase.SubscribeToFreePlanUseCase

/** UserKeyCreator as the workspace onboarding's CreateUserKeyUseCase. */
val createUserKeyUseCaseProvider = ProviderModule.of {
    // The reference binds to the instance that get() returns when this provider builds, not to a
    // new instance at each call.
    CreateUserKeyUseCase(ProvidersModule.userKeyCreatorProvider.get()::parseToken)
}

/** WorkspaceCreator as CreateWorkspaceUseCase. */
val createWorkspaceUseCaseProvider = ProviderModule.of {
    CreateWorkspaceUseCase(ProvidersModule.workspaceCreatorProvider.get()::encode)
}

/** SubscribeToFreePlan as SubscribeToFreePlanUseCase. */
val subscribeToFreePlanUseCaseProvider = ProviderModule.of {
    // The same binding rule holds for cancel.
    SubscribeToFreePlanUseCase(ProvidersModule.subscribeToFreePlanProvider.get()::cancel)
}
