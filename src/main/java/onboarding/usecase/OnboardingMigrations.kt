package onboarding.usecase

import android.content.Context
import app.continuation.ProvidersModule
import app.filesystem.CancelTask
import app.filesystem.FlushTask
import app.filesystem.ObserveStateTask
import app.filesystem.ParseTokenTask
import app.session.SessionProvider
import app.session2.SessionStorage
import app.value.ValueSink
import com.cyrelor.android.modules.logger.di.Log
import migration.Migration
import migrationinjection.migratorKey

/**
 * The migrations of an install signed in before the onboarding stored all it stores today: the
 * local user key, the local copy of the workspace, and the free plan subscription. Each one brings
 * what is missing in place and leaves what is there, in the onboarding's order (user key,
 * workspace, free plan). MigrationManagerInitializer hands them to the migration runner.
 */
internal object OnboardingSteps {

    fun getUserKeyStep() = MigrationStep {
        UserKeyMigration(
            SessionProvider::getSessionStorage,
            ProvidersModule.passphraseDefaultsProviderProvider::get,
            ProvidersModule.userKeyCreatorProvider::get,
        )
    }

    fun getWorkspaceStep() = MigrationStep { WorkspaceMigration(ProvidersModule.workspaceRefresherProvider::get) }

    fun getFreePlanStep() = MigrationStep { FreePlanMigration(ProvidersModule.subscribeToFreePlanProvider::get) }

    /** The registry the migration manager is registered in (read by migrationinjection.getMigrator). */
    fun getProvider(): ValueSink = migratorKey()
}

/** Builds one migration when the migration manager is built. */
internal fun interface MigrationStep {
    suspend fun execute(): Migration
}

/**
 * The user key lives only on the device (encrypted with the user id). Without one, it is made
 * again from the user's defaulted passphrase, as onboarding does for an existing workspace; a user
 * with a passphrase of their own has none to make it from, and is left as they are.
 */
internal class UserKeyMigration(
    private val sessionStorage: suspend () -> SessionStorage,
    private val getDefaultedPassphraseUseCase: suspend () -> ObserveStateTask,
    private val createUserKeyUseCase: suspend () -> ParseTokenTask,
) : Migration {
    override val id = 1L

    override suspend fun migrate(context: Context) {
        if (sessionStorage().getUserKey() != null) return
        val passphrase = getDefaultedPassphraseUseCase().observe()
        if (passphrase == null) {
            Log.w("[DIAGNOSTICS] No user key on the device and no defaulted passphrase to make it from.")
            return
        }
        createUserKeyUseCase().parseToken(passphrase)
    }
}

/** The local copy of the workspace (read key, workspace, volumes, trash) is fetched again. */
internal class WorkspaceMigration(
    private val refreshWorkspaceUseCase: suspend () -> FlushTask,
) : Migration {
    override val id = 2L

    override suspend fun migrate(context: Context) = refreshWorkspaceUseCase().flush()
}

/** An account without a subscription is subscribed to the free plan (one with a plan is left). */
internal class FreePlanMigration(
    private val subscribeToFreePlanUseCase: suspend () -> CancelTask,
) : Migration {
    override val id = 3L

    override suspend fun migrate(context: Context) = subscribeToFreePlanUseCase().cancel()
}
