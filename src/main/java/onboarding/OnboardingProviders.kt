package onboarding

import app.continuation.ProvidersModule

/**
 * The use-case providers the passphrase and email verification view models ask for, under the
 * names they use; each is the ProvidersModule binding of the use case.
 */
internal object OnboardingProviders {
    fun provideCreateUserKeyUseCase() = ProvidersModule.userKeyCreatorProvider

    fun provideShowIntercomHomeUseCase() = ProvidersModule.intercomHomeLauncherProvider

    fun provideValidateUserKeyUseCase() = ProvidersModule.userKeyValidatorProvider

    fun getCurrentUserUseCaseProvider() = ProvidersModule.currentUserProviderProvider

    fun getRefreshCurrentUserUseCaseProvider() = ProvidersModule.authenticationRefreshRepositoryProvider

    fun getResendVerificationEmailUseCaseProvider() = ProvidersModule.verificationEmailResenderProvider
}
