package app.di

import app.continuation.ProvidersModule
import app.provider.ProviderModule
import app.result.OperationResult
import app.usecase.CheckRemoteWorkspaceUseCase
import app.usecase.DefaultedPassphraseUseCase
import app.usecase.HasReferrerUseCase
import app.usecase.ParseUserKeyUseCase
import com.cyrelor.android.modules.tried.TriedFailureException

/**
 * The passphrase onboarding's use cases over their implementations in ProvidersModule
 * (PassphraseDefaultsProvider, WorkspaceExistenceChecker, UserKeyCreator, ReferralChecker).
 */
internal object AuthModule {
    val defaultedPassphraseUseCase = ProviderModule.of {
        DefaultedPassphraseUseCase(ProvidersModule.passphraseDefaultsProviderProvider.get()::observe)
    }

    val checkRemoteWorkspaceUseCase = ProviderModule.of {
        val checker = ProvidersModule.workspaceExistenceCheckerProvider.get()
        // The checker unwraps the profile lookup; its failure comes back here as the result it was.
        CheckRemoteWorkspaceUseCase {
            try {
                OperationResult.Success(checker.release())
            } catch (e: TriedFailureException) {
                OperationResult.Failure(e.error)
            }
        }
    }

    val createUserKeyUseCase = ProviderModule.of {
        ParseUserKeyUseCase(ProvidersModule.userKeyCreatorProvider.get()::parseToken)
    }

    val hasReferrerUseCase = ProviderModule.of {
        HasReferrerUseCase(ProvidersModule.referralCheckerProvider.get()::clear)
    }
}
